/**
 * Animation player bound to a Mover: mirroring and draw offset are read from the target, offset
 * changes move it, and each finished sequence calls the target's tick.
 */
public class ActorWrapper extends AnimationPlayer
{
	private Mover target;


	public ActorWrapper(SpriteData res, Mover target)
	{
		super(res);
		this.target = target;
	}


	public void onSequenceStart()
	{
	}


	public void onSequenceEnd()
	{
		target.tick();
	}


	public byte getMirrorMode()
	{
		return target.getFacing();
	}


	public int getOffsetX()
	{
		return target.getX();
	}


	public int getOffsetY()
	{
		return target.getY();
	}


	public void applyOffset(int deltaX, int deltaY)
	{
		target.translate(deltaX, deltaY);
	}
}
