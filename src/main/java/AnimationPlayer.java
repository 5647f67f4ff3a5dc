import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Extracts frame data from binary sprite data, and provides the basic
 * functionality for animating a sprite.
 */

public abstract class AnimationPlayer {

	private SpriteData data; // raw sprite data

	private int animIndex, // current animation sequence index
			frame, // current frame being played
			frameCount, // current frame count
			loopStart; // frame to loop to at the end of the sequence

	private int frameTime; // time spent on the current frame
	private int sequenceIndex; // data index of the current frame's sequence
								// data

	private int[] resultBuffer = new int[4]; // buffer for findFrameData()'s
												// return data

	/*
	 * flags
	 */
	private final byte mirrorMode = 15; // flag value of the cells counted by
										// findFrameData()
	private boolean advancePending = false;

	/**
	 * Initialises the class and sets up variables.
	 */
	public AnimationPlayer() {

	}

	/**
	 * Sets the sprite's sprite data and rendering data.
	 * 
	 * @param data
	 *            Raw sprite data.
	 */
	public AnimationPlayer(SpriteData data) {

		this.data = data;

	}

	/**
	 * Sets the current animation sequence.
	 */
	public void setAnimation(int index) {

		animIndex = index;

		frameCount = (data.sequenceRanges[(animIndex << 1) + 1] - data.sequenceRanges[animIndex << 1] + 1);

		setFrame(0);

		onSequenceStart();

	}

	/**
	 * Returns the current animation sequence.
	 */
	public int getAnimation() {

		return animIndex;

	}

	/**
	 * Returns the sprite's current frame.
	 */
	public int getFrame() {

		return frame;

	}

	/**
	 * Sets the sprite's current frame.
	 * 
	 * @param index
	 *            number of frame to set.
	 */
	public void setFrame(int index) {

		frame = index;
		frameTime = 0;

		int dataIndex = data.sequenceRanges[animIndex << 1] + frame;
		sequenceIndex = data.frameData[dataIndex << 2];

	}

	/**
	 * Returns cel data for one of the current frame's flagged cells.
	 * 
	 * @param targetFrame
	 *            index among the flagged cells to return.
	 * @return {x offset, y offset, width, height}, or null if there is no
	 *         such cell.
	 */
	public int[] findFrameData(int targetFrame) {

		int modCount = -1;
		int frameIndex;
		int x, y, mode;

		for (int i = data.cellRanges[sequenceIndex << 1], j = data.cellRanges[(sequenceIndex << 1) + 1]; i < j;) {
			frameIndex = data.cellData[i++];

			x = data.cellData[i++];
			y = data.cellData[i++];
			mode = (byte) data.cellData[i++];

			if (mode == mirrorMode) {
				if (++modCount == targetFrame) {
					// found the correct valid mode frame

					int index = frameIndex << 1;

					resultBuffer[2] = data.lookupA[index]; // frame width
					resultBuffer[3] = data.lookupA[index + 1]; // frame height

					mode = getMirrorMode(); // current mirror mode must be
											// tested so that x offset is
											// correct

					if (mode == 1) { // horizontal flip

						x = -x - resultBuffer[2];

					} else if (mode == 2) { // vertical flip

						y = -y - resultBuffer[3];

					}

					// return values
					resultBuffer[0] = x; // x offset
					resultBuffer[1] = y; // y offset

					return resultBuffer; // return results

				}
			}
		}

		return null;
	}

	/**
	 * Increases the animation frame and sets the x and y offsets to their
	 * relevant values.
	 */
	public void advanceFrame() {

		int offsetX, offsetY;

		if (advancePending) {
			advancePending = false;

			// restart on the looping frame after the sequence ended
			setFrame(frame);

			int dataIndex = data.sequenceRanges[animIndex << 1] + frame;

			offsetX = data.frameData[(dataIndex << 2) + 2];
			offsetY = data.frameData[(dataIndex << 2) + 3];
			applyOffset(
					((getMirrorMode() == 1) ? -offsetX : offsetX),
					((getMirrorMode() == 2) ? -offsetY : offsetY));
		}

		int dataIndex = data.sequenceRanges[animIndex << 1] + frame;

		if (frameTime < data.frameData[(dataIndex << 2) + 1]) {
			// stay on this frame for now...
			frameTime++;
			return;
		}

		// finished displaying this frame
		if (frame >= frameCount - 1) { // finished animation sequence
			onSequenceEnd();

			advancePending = true;

			// set to the looping frame
			frame = loopStart;
			return;
		}

		// move onto next frame
		setFrame(frame + 1);

		int newOffsetIndex = data.sequenceRanges[animIndex << 1] + frame;
		offsetX = data.frameData[(newOffsetIndex << 2) + 2];
		offsetY = data.frameData[(newOffsetIndex << 2) + 3];

		applyOffset(((getMirrorMode() == 1) ? -offsetX : offsetX),
				((getMirrorMode() == 2) ? -offsetY : offsetY));

		frameTime++;

	}

	/**
	 * Renders the current frame of the sprite.
	 * 
	 * @param g
	 *            Graphics object to render on.
	 */
	public void render(Graphics g) {

		int currentCell;
		int x, y;
		byte flags;

		int screenX = g.getClipX(), screenY = g.getClipY(), screenWidth = g
				.getClipWidth(), screenHeight = g.getClipHeight();
		byte mirror = getMirrorMode();

		for (int i = data.cellRanges[sequenceIndex << 1], j = data.cellRanges[(sequenceIndex << 1) + 1]; i < j;) {

			currentCell = data.cellData[i++];

			x = data.cellData[i++];
			y = data.cellData[i++];
			flags = (byte) data.cellData[i++];

			// the sprite's mirror mode flips each cell's position and image
			if (mirror == 1) {
				x = -x - data.moduleRects[(currentCell << 2) + 2];
			} else if (mirror == 2) {
				y = -y - data.moduleRects[(currentCell << 2) + 3];
			}
			flags ^= mirror << 1;

			drawCell(g, x, y, currentCell, flags);

			// reset clip area
			g.setClip(screenX, screenY, screenWidth, screenHeight);
		}
	}

	/**
	 * Renders a sprite cell.
	 * 
	 * @param g
	 *            Graphics object to render on.
	 * @param x
	 *            Screen x-position to render at.
	 * @param y
	 *            Screen y-position to render at.
	 * @param partIndex
	 *            Index of the cell descriptor to draw.
	 * @param flags
	 *            Cell flags (hidden bit, mirroring, image part index)
	 */
	protected void drawCell(Graphics g, int x, int y, int partIndex,
			byte flags) {

		if ((flags & 0x0001) == 0) {
			drawCellImage(g, x, y, (byte) ((flags & 0xF8) >> 3), partIndex,
					(byte) (((byte) (flags & 0x0006)) >> 1));
		}

	}

	protected void drawCellImage(Graphics g, int x, int y, byte partIndex,
			int frameIndex, byte mirrorMode) {

		int cellDataIndex = frameIndex << 2;
		int cellX = data.moduleRects[cellDataIndex++], cellY = data.moduleRects[cellDataIndex++], cellW = data.moduleRects[cellDataIndex++], cellH = data.moduleRects[cellDataIndex++];

		Image[] partSet = (Image[]) data.parts.elementAt(partIndex);

		x += getOffsetX();
		y += getOffsetY();

		g.clipRect(x, y, cellW, cellH);

		if (mirrorMode == 1) {
			// horizontal
			g.drawRegion(partSet[0], cellX, cellY, cellW, cellH, Sprite.TRANS_MIRROR, x, y,
					Graphics.TOP | Graphics.LEFT);
		} else if (mirrorMode == 2) {
			// vertical
			g.drawRegion(partSet[0], cellX, cellY, cellW, cellH, Sprite.TRANS_MIRROR_ROT180, x, y,
					Graphics.TOP | Graphics.LEFT);
		} else {
			// no transformation
			g.drawImage(partSet[0], x - cellX, y - cellY, Graphics.TOP
					| Graphics.LEFT);
		}

	}

	/**
	 * Returns the x-position render offset.
	 */
	protected abstract int getOffsetX();

	/**
	 * Returns the y-position render offset.
	 */
	protected abstract int getOffsetY();

	/**
	 * Sets the sprite-position render offset.
	 */
	protected abstract void applyOffset(int x, int y);

	/**
	 * Returns the sprite's mirror mode.
	 */
	protected abstract byte getMirrorMode();

	/**
	 * Called when the sprite begins a new animation sequence.
	 */
	protected abstract void onSequenceStart();

	/**
	 * Called when the sprite finishes its current animation sequence.
	 */
	protected abstract void onSequenceEnd();
}
