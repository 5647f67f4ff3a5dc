/*
 * Holds the game's shared static text tables (tutorial hints, pickup tips, character blurbs, stage
 * stories, per-character quips, menu labels) and the static image and sprite references that other
 * code reads and writes directly. Images start as null. The load methods fill them through
 * ResourceManager.loadImage, and the release method sets them back to null. loadHeadImages and
 * releaseHeadImages handle the same six fields, so a load after a release restores them.
 * loadMarkImages loads each of its two images only while that field is still null.
 */
import javax.microedition.lcdui.Image;

public class GameAssets {
    /**
     * Two tutorial lines: the first says to bomb the crates ahead, the second gives the movement
     * keys (arrows or 2/4/6/8) and key 5 for placing a bomb.
     */
    public static String[] introTexts = new String[] { "城市大作战即将开始！先用炸弹炸开前面的箱子。", "导航键和２４６８键控制方向，５键放置炸弹。" };
    /**
     * Eleven pickup descriptions, in this order: fire range, extra bomb, speed, remote bomb, power
     * bomb, remote power bomb, freeze, kick, wall pass, vest invincibility, coin. Reordering them
     * changes which text a given array position shows.
     */
    public static String[] tipMessages = new String[] { "火力：现在四个方向的爆炸范围都加１了，马上就到前面尝试一下吧！",
            "炸弹：每得到一个炸弹，就能多放置一个哦。再到前面看看还有什么好东西。", "速度：现在能跑得更快了，以七十迈的速度在公路上向着太阳狂飙吧！", "遥控炸弹：放下炸弹，按１就能引爆。",
            "威力炸弹：现在可以炸毁各个方向上的多个障碍啦。", "遥控威力炸弹：远程遥控，威力无穷，按１键引爆哦。", "定身：１５秒内怪物无法行动，用飞一般的速度去消灭它们！",
            "踢炸弹：放下炸弹，再回头对它来一脚，就能把炸弹踢飞啦，真是如虎添翼！", "穿墙：有了它，就能轻松穿越炸弹和障碍了。", "马甲：１５秒内宇宙无敌，勇往直前无所畏惧！",
            "金币：积累够一定分数，就可以在商店购买强力的道具了哦！" };
    /**
     * A one-entry array, so it can be passed wherever a list of text lines is expected.
     */
    public static String[] rageHintTexts = new String[] { "看见闪烁的怒气槽了吗？按３键使用秘技消灭它们！" };
    public static String[] pressThreeTexts = new String[] { "请按３键。" };
    /**
     * Four entries, one per playable character. Each ends with that character's special move after
     * "秘技：", so the four special moves are matched to characters by position in this array.
     */
    public static String[] characterInfos = new String[] { "身着锁子黄金甲，手执如意金箍棒的齐天大圣，就是偶尔脑袋不太灵光。秘技：无敌金箍棒",
            "头带小帽，身材窈窕却有着重度萝莉向的搞怪ＭＭ，据说是芙蓉的妹妹。秘技：迷魂电眼", "城市建设工程爆破协会荣誉会长，因受经济危机影响而下岗，现正四处漂泊中。秘技：地毯式爆破",
            "被“神七”牌太空船撞毁了太空船的不幸的外星人，拥有不为人知的神秘力量。秘技：毁灭光线" };
    /**
     * Five stage intro texts, in order: forest, seabed, city, desert, outer space.
     */
    public static String[] storyTexts = new String[] { "郊外宁静的树林，本是游乐的胜地，自从被一群不速之客占领之后，到处都弥漫着危险的气息。",
            "色彩斑斓的贝壳、腼腆的海星、骨感的珊瑚、害羞的海螺还有神秘的宝箱，一切都等着勇敢的你前来探索。", "边远的小城，近日遭到了一群飞碟的袭击，交通也被无数奇怪的木箱所封堵，ＳＯＳ城市大作战马上就要开始！",
            "诡异的沙漠，到处矗立着奇怪脸的石像，而供奉着骷髅头的图腾柱更是让人不寒而栗，那零散的神秘脚印，难道会是外星人的足迹？",
            "邪恶的外星人们已经穷途末路，在那星光璀璨的谜之太空，现在就只差你来给它们最后一击，把它们送回火星！" };
    // one group of quips per playable character
    public static String[][] humorQuotes = new String[][] {
            { "生活就像超级女声，走到最后的都是纯爷们！", "武功再高，也怕菜刀。人品再好，也怕狗咬。", "长个包子样就别怨狗跟着。",
                    "事实证明：感情经得起风雨，却经不起平淡；友情经得起平淡，却经不起风雨。", "骑白马的不一定是王子，还可能是唐僧。",
                    "左青龙，右白虎，米老鼠在腰间，维尼熊在胸口。", "执子之手，将子拖走。子说不走，好吧，那关门放狗。", "扛一面顶风的大旗～～上写两个大字：好人！",
                    "人在江湖飘，谁能不挨刀？挨一刀，是一刀，习惯就好。", "你一会儿看云一会儿看我，你看云的时候离云很远。", "再烦我就把你绑草船上借箭去！",
                    "是金子，总会花光的；是镜子，总会反光的！", "交给我你就不用放心了，没有错不了的事！", "明月几时有，去问易中天！", "够不着吧，左脚踩右脚上试试。",
                    "你是喝水，还是喝水，还是喝水？随你挑！", "西游记告诉我们：凡是有后台的妖怪都被接走了，凡是没后台的都被一棒子打死了。" },
            { "这个世界上我相信两个人，一个是我，另一个不是你。", "易拉罐环爱着易拉罐，可易拉罐心里装着可乐。", "孟姜女哭倒长城干红，白娘子水漫金山词霸。",
                    "女为悦己者容，男为悦己者穷。", "不想当厨子的裁缝，不是好司机。", "大女人不可一日无权，小女人不可一日无钱！",
                    "青春就像卫生纸，看着挺多的，用着用着就不够了。", "手插口袋，谁都不爱。", "跌倒了，爬起来再哭～～～", "女子无才便是德，我一定是太缺德了。",
                    "老虎不发威是给你ｈｅｌｌｏ　ｋｉｔｔｙ的面子。", "什么样的恨最彻底呀？无穷的恨，恨到骨头里。恨你，连骨头也不放过！", "钻石恒久远，一颗就破产。",
                    "书山有路先干为净，学海无涯八宝作粥。", "天灵灵，地灵灵，再来一个冰激凌。", "你的就是我的，我的还是我的。", "生的伟大，死在花下。" },
            { "大家好！我叫拉灯，拉是拉灯的拉，灯是拉灯的灯。", "我这个人从不记仇，一般有仇当场就报了！", "人生就像是一个茶几，上面摆满了杯具。",
                    "英雄不问出路，流氓不看岁数！", "哥放的不是炸弹，是寂寞。", "什么是幸褔？幸福就是猫吃鱼狗吃肉，奥特曼打小怪兽！",
                    "有空学风水去，死后占个好墓也算弥补了生前买不起好房的遗憾。", "最低奋斗目标：农妇，山泉，有点田。", "穿别人的鞋，让他们找去吧。",
                    "别和我说放马过来，我是阿凡提。", "太阳出来东方亮，山炮啥样我啥样！", "鸟大了什么林子都有！", "开车无难事，只怕有新人。",
                    "别以为我长的帅就认为我遥不可及高不可攀，其实我是海纳百川啊。", "作为失败的典型，我实在是太成功了！", "只要炸弹使得好，哪有大楼推不倒。",
                    "天赐你一对翅膀，就应该被红烧。" },
            { "不要和我比懒，我懒得和你比。", "偶尔幽生活一默你会觉得很爽，但生活幽你一默就惨了……", "别谢，谢完还怎么好意思向你收钱啊",
                    "信春哥，得永生；信曾哥，不挂科。", "早起的鸟儿有虫吃，早起的虫儿被鸟吃！", "你让我滚，我滚了；你让我回来，对不起，滚远了。",
                    "时间是最好的老师，但遗憾的是——最后他把所有的学生都弄死了。", "别人的钱财乃我的身外之物。",
                    "铁杵能磨成针，但木杵只能磨成牙签，材料不对，再努力也没用。", "搞清楚自己人生的剧本——不是父母的续集，不是子女的前传，更不是朋友的外篇。",
                    "我不是天桥上算命的，唠不出那么多你爱听的磕。", "人生没有彩排，每天都是直播；不仅收视率低，而且工资不高。", "种草不让人去躺，不如改种仙人掌！",
                    "谎言与誓言的区别在于：一个是听的人当真了，一个是说的人当真了。", "干掉鸟人我就是天使。", "球形也是一种身材！",
                    "没什么事不要找我，有什么事更不要找我。" } };
    public static String[] warningTexts = new String[] { "下面的怪物很危险，用炸弹消灭它！" };
    public static String[] itemNames = new String[] { "遥控炸弹", "威力炸弹", "奖励生命" };
    public static String[] bossChallengeTexts = new String[] { "现在就试试挑战一下ＢＯＳＳ吧。" };
    public static String[] resultMessages = new String[] { "积分不够！", "你已经拥有了", "成功。crackteam.example破解" };
    public static String[] menuLabels = new String[] { "继续游戏", "音乐：", "帮助关于", "返回标题" };
    /**
     * The billing notice is split into short lines of similar width. The last entry is different:
     * it has two full-width spaces where the sent and remaining message counts would go.
     */
    public static String[] subscriptionTexts = new String[] { "您将选择使用由星河通信公司提供的全能", "助理业务，获赠开启游戏中的所有模式以", "及无限复活，并且免费使用各种道具，不", "再收取任何费用。信息费合计４元，２元", "／条，共需发送２条（不含通信费）。继", "续点播开始享受服务，返回则不扣费，客", "服电话：４００１２３４５６７", "您已经发送　条短信，还需发送　条短信" };
    /**
     * Entry i is the full-width form of digit i, for example index 7 gives "７", so numbers can be
     * built to match the full-width text used elsewhere.
     */
    public static String[] fullWidthDigits = new String[] { "０", "１", "２", "３", "４", "５", "６", "７", "８", "９" };
    public static SpriteData screen = null;
    public static SpriteData nextScreen = null;
    public static Image backgroundImage = null;
    public static Image overlayImage = null;
    /**
     * Four slots, left null until assigned.
     */
    public static Image[] playerFrames = new Image[4];
    public static Image[] arrowImages = new Image[2];
    public static Image digitImage = null;
    public static Image equipmentImage = null;
    public static Image pressedButtonImage = null;
    /**
     * Fields without an initializer also start as null, like those set to null explicitly.
     */
    public static Image bombImage;
    public static Image flameImage;
    public static Image iconImage;
    public static Image menuSelectImage;
    public static Image hudTopImage;
    public static Image rageBarImage;
    public static Image itemStateImage;
    public static Image rightMarkImage;
    public static Image wrongMarkImage;
    public static Image panelImage;
    public static Image dialogImage;
    public static Image arrowImage;
    public static Image pointerImage;
    public static Image selectorImage;
    public static Image titleBarImage = null;
    public static Image headKImage = null;
    public static Image bannerImage = null;
    public static Image headImage = null;
    public static Image logoImage = null;
    public static Image headNameImage = null;
    public static Image headStatusImage = null;
    public static Image wallImage = null;
    public static Character[] enemySprites = new Character[4];
    public static Image brickImage = null;
    public static Image doorImage = null;
    public static Image upArrowImage = null;
    public static Image downArrowImage = null;
    public static Image titleImage = null;
    public static Image menuBackgroundImage = null;
    public static Character playerSprite = null;
    /**
     * Fifteen slots, all null until assigned.
     */
    public static Image[] effectImages = new Image[15];
    public static Character bossSprite = null;
    public static Character bombSprite = null;
    public static Image storeIconOne = null;
    public static Image storeIconTwo = null;
    public static Image shopImage = null;
    public static Image backButtonImage = null;
    public static Image titleFrontImage = null;
    public static Image titleLeftImage = null;
    public static Image titleRightImage = null;
    public static Image titleShadeImage = null;
    public static Image headK1Image = null;
    public static Image roleInfoImage = null;
    public static Image storeIconOneVictory = null;

    /**
     * Loads all six images every time it is called, even if they are already set, and replaces any
     * existing references. If a file fails to load, the field gets whatever
     * ResourceManager.loadImage returns for it.
     */
    public static void loadHeadImages() {
        storeIconOne = ResourceManager.loadImage("ui/storeK1.png");
        storeIconTwo = ResourceManager.loadImage("ui/storeK2.png");
        headKImage = ResourceManager.loadImage("headK.png");
        headImage = ResourceManager.loadImage("head.png");
        headNameImage = ResourceManager.loadImage("headName.png");
        headStatusImage = ResourceManager.loadImage("headStuts.png");
    }

    /**
     * Sets the same six fields that loadHeadImages fills back to null, so the images can be
     * garbage-collected once nothing else refers to them. Draw code that uses these fields after
     * this call sees null.
     */
    public static void releaseHeadImages() {
        storeIconOne = null;
        storeIconTwo = null;
        headKImage = null;
        headImage = null;
        headNameImage = null;
        headStatusImage = null;
    }

    /**
     * Lazy loading: each image is fetched only while its field is null, so repeated calls cost
     * nothing once both are set. The release method does not clear these two fields, so they stay
     * loaded.
     */
    public static void loadMarkImages() {
        if (wrongMarkImage == null) {
            wrongMarkImage = ResourceManager.loadImage("ui/wrong.png");
        }
        if (rightMarkImage == null) {
            rightMarkImage = ResourceManager.loadImage("ui/right.png");
        }
    }
}
