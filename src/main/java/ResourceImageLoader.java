/*
 * Maps each known animation resource path and image type index to one PNG file, loaded through
 * ResourceManager.loadImage, which adds the leading slash. A chain of exact string matches picks
 * the path, then the type picks the file. Some paths build numbered names from type + 1, and
 * others accept only listed types. An unknown path, an unlisted type or a failed load gives null,
 * so callers get one image or nothing.
 */
import javax.microedition.lcdui.Image;

public class ResourceImageLoader extends SpriteLoader
{
	public Image loadImage(String resPath, int type)
	{
		Image image = null;
		// Map object sheets are numbered from 1: type 0 loads object/1.png and type 4 loads
		// object/5.png.
		if (resPath.equals("/object/map-1B.anu"))
		{
			image = ResourceManager.loadImage("object/" + (type + 1) + ".png");
		}
		else if (resPath.equals("/object/map-2B.anu"))
		{
			// The map digit is joined to the number as text, not added: type 0 gives object/21.png
			// and type 11 gives object/212.png.
			image = ResourceManager.loadImage("object/2" + (type + 1) + ".png");
		}
		else if (resPath.equals("/monster/boss2skill.anu"))
		{
			// Single-sheet resources load their file only for type 0; any other type leaves null.
			if (type == 0)
			{
				image = ResourceManager.loadImage("monster/boss2skill.png");
			}
		}
		else if (resPath.equals("/monster/zidan.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("monster/zidan.png");
			}
		}
		else if (resPath.equals("/monster/boss3.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("monster/boss3.png");
			}
		}
		else if (resPath.equals("/monster/boss5.anu"))
		{
			// These are separate ifs rather than else-ifs, but only one can match because type has
			// one value, so types 0, 1 and 2 each pick their own sheet.
			if (type == 0)
			{
				image = ResourceManager.loadImage("monster/boss5.png");
			}
			if (type == 1)
			{
				image = ResourceManager.loadImage("monster/boss51.png");
			}
			if (type == 2)
			{
				image = ResourceManager.loadImage("monster/boss52.png");
			}
		}
		else if (resPath.equals("/monster/boss4.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("monster/boss4.png");
			}
		}
		else if (resPath.equals("/monster/boss5skill.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("monster/boss5skill.png");
			}
		}
		else if (resPath.equals("/movie/movie.anu"))
		{
			// Movie frames are numbered files under movie/, with type 0 being 1.png.
			image = ResourceManager.loadImage("movie/" + (type + 1) + ".png");
		}
		else if (resPath.equals("/object/map-3B.anu"))
		{
			// Same scheme as map 2: type 2 gives object/33.png.
			image = ResourceManager.loadImage("object/3" + (type + 1) + ".png");
		}
		else if (resPath.equals("/object/map-4B.anu"))
		{
			image = ResourceManager.loadImage("object/4" + (type + 1) + ".png");
		}
		else if (resPath.equals("/object/map-5B.anu"))
		{
			// Map 5 objects follow the same scheme: type 0 gives object/51.png.
			image = ResourceManager.loadImage("object/5" + (type + 1) + ".png");
		}
		else if (resPath.equals("/npc_qinqiong.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("npc_qinqiong.png");
			}
		}
		else if (resPath.equals("/bombload.anu"))
		{
			// Type 1 reuses boom1.png, the same file that /boom1.anu returns for type 1.
			if (type == 0)
			{
				image = ResourceManager.loadImage("b2.png");
			}
			if (type == 1)
			{
				image = ResourceManager.loadImage("boom1.png");
			}
		}
		else if (resPath.equals("/cd.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("cd.png");
			}
		}
		else if (resPath.equals("/mzdan.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("mzdan.png");
			}
		}
		else if (resPath.equals("/boom1.anu"))
		{
			// Types 0 to 2 map to boom.png, boom1.png and boom2.png, so here the file suffix does
			// not follow the type + 1 numbering.
			if (type == 0)
			{
				image = ResourceManager.loadImage("boom.png");
			}
			if (type == 1)
			{
				image = ResourceManager.loadImage("boom1.png");
			}
			if (type == 2)
			{
				image = ResourceManager.loadImage("boom2.png");
			}
		}
		else if (resPath.equals("/ld.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("ld.png");
			}
		}
		else if (resPath.equals("/monster/boss2.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("monster/boss2.png");
			}
		}
		else if (resPath.equals("/item.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("item.png");
			}
			if (type == 1)
			{
				image = ResourceManager.loadImage("jb.png");
			}
		}
		else if (resPath.equals("/skills/bisa-1.anu"))
		{
			// The four bisa sets share back.png and shake.png for types 0 and 1. Only type 2
			// differs, pointing at role-1 through role-4.
			if (type == 0)
			{
				image = ResourceManager.loadImage("skills/back.png");
			}
			if (type == 1)
			{
				image = ResourceManager.loadImage("skills/shake.png");
			}
			if (type == 2)
			{
				image = ResourceManager.loadImage("skills/role-1.png");
			}
		}
		else if (resPath.equals("/skills/bisa-2.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("skills/back.png");
			}
			if (type == 1)
			{
				image = ResourceManager.loadImage("skills/shake.png");
			}
			if (type == 2)
			{
				image = ResourceManager.loadImage("skills/role-2.png");
			}
		}
		else if (resPath.equals("/skills/bisa-3.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("skills/back.png");
			}
			if (type == 1)
			{
				image = ResourceManager.loadImage("skills/shake.png");
			}
			if (type == 2)
			{
				image = ResourceManager.loadImage("skills/role-3.png");
			}
		}
		else if (resPath.equals("/skills/bisa-4.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("skills/back.png");
			}
			if (type == 1)
			{
				image = ResourceManager.loadImage("skills/shake.png");
			}
			if (type == 2)
			{
				image = ResourceManager.loadImage("skills/role-4.png");
			}
		}
		else if (resPath.equals("/frmm.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("frmm.png");
			}
		}
		else if (resPath.equals("/swk.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("swk.png");
			}
		}
		else if (resPath.equals("/skills/bishaxiaoguo1.anu"))
		{
			// The effect path's number matches the file's number, so bishaxiaoguo3 loads
			// skills/3.png.
			if (type == 0)
			{
				image = ResourceManager.loadImage("skills/1.png");
			}
		}
		else if (resPath.equals("/skills/bishaxiaoguo2.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("skills/2.png");
			}
		}
		else if (resPath.equals("/skills/bishaxiaoguo3.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("skills/3.png");
			}
		}
		else if (resPath.equals("/skills/bishaxiaoguo4.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("skills/4.png");
			}
		}
		else if (resPath.equals("/yanhua/yanhua.anu"))
		{
			// Firework frames follow the type + 1 numbering: type 9 loads yanhua/10.png.
			image = ResourceManager.loadImage("yanhua/" + (type + 1) + ".png");
		}
		else if (resPath.equals("/monster/1.anu"))
		{
			// Each numbered monster loads its own sheet for type 0 and the shared monster/dead.png
			// for type 1.
			if (type == 0)
			{
				image = ResourceManager.loadImage("monster/1.png");
			}
			if (type == 1)
			{
				image = ResourceManager.loadImage("monster/dead.png");
			}
		}
		else if (resPath.equals("/monster/2.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("monster/2.png");
			}
			if (type == 1)
			{
				image = ResourceManager.loadImage("monster/dead.png");
			}
		}
		else if (resPath.equals("/monster/3.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("monster/3.png");
			}
			if (type == 1)
			{
				image = ResourceManager.loadImage("monster/dead.png");
			}
		}
		else if (resPath.equals("/monster/4.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("monster/4.png");
			}
			if (type == 1)
			{
				image = ResourceManager.loadImage("monster/dead.png");
			}
		}
		else if (resPath.equals("/monster/5.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("monster/5.png");
			}
			if (type == 1)
			{
				image = ResourceManager.loadImage("monster/dead.png");
			}
		}
		else if (resPath.equals("/monster/6.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("monster/6.png");
			}
			if (type == 1)
			{
				image = ResourceManager.loadImage("monster/dead.png");
			}
		}
		else if (resPath.equals("/monster/boss1.anu"))
		{
			// boss1 and boss1skill return the same two files for types 0 and 1.
			if (type == 0)
			{
				image = ResourceManager.loadImage("monster/boss1.png");
			}
			if (type == 1)
			{
				image = ResourceManager.loadImage("monster/fire.png");
			}
		}
		else if (resPath.equals("/monster/boss1skill.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("monster/boss1.png");
			}
			if (type == 1)
			{
				image = ResourceManager.loadImage("monster/fire.png");
			}
		}
		else if (resPath.equals("/skills/boss1-skill1.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("skills/boss1-skill1.png");
			}
		}
		else if (resPath.equals("/skills/boss1-skill2.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("skills/boss1-skill2.png");
			}
		}
		else if (resPath.equals("/object/map-4B.anu"))
		{
			image = ResourceManager.loadImage("object/4" + (type + 1) + ".png");
		}
		else if (resPath.equals("/dialog.anu"))
		{
			// The dialog, shine and UI sheets below also load only for type 0.
			if (type == 0)
			{
				image = ResourceManager.loadImage("dialog.png");
			}
		}
		else if (resPath.equals("/shine.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("shine.png");
			}
		}
		else if (resPath.equals("/ui/UI-shine.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("ui/UI-shine.png");
			}
		}
		else if (resPath.equals("/skills/bs1.anu"))
		{
			// The bs sheets under skills/ are single-image resources keyed by their digit.
			if (type == 0)
			{
				image = ResourceManager.loadImage("skills/bs1.png");
			}
		}
		else if (resPath.equals("/ui/mainDialog.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("ui/mainDialog.png");
			}
		}
		else if (resPath.equals("/skills/bs2.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("skills/bs2.png");
			}
		}
		else if (resPath.equals("/skills/bs3.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("skills/bs3.png");
			}
		}
		else if (resPath.equals("/skills/bs4.anu"))
		{
			if (type == 0)
			{
				image = ResourceManager.loadImage("skills/bs4.png");
			}
		}
		
		// Null when no branch matched, the type was not listed, or ResourceManager.loadImage
		// failed.
		return image;
	}
}
