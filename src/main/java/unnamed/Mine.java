/*
 * A falling mine that plays frame sequence 0 to 3 and moves down six pixels each update, queuing a
 * mine explosion once it reaches groundLine. checkBounds removes it from EntityList.mines at that
 * line or once it is past the left edge. explode removes it in the same way but places its own
 * effect, and damage reports 15.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Mine extends MovingSprite {
	/**
	 * With the 320-pixel screen this is 275, the height at which the mine counts as landed.
	 */
	public static final int groundLine = GameScreen.screenHeight - 45;
	public Mine(AnimatedImage animation) {
		super(animation);
		this.verticalSpeed = 6;
		int[] sequence;
		(sequence = new int[4])[1] = 1;
		sequence[2] = 2;
		sequence[3] = 3;
		this.frameSequence = sequence;
		this.setBox(2, 2, this.width - 4, this.height - 4);
	}

	public final void update() {
		this.animate();
		this.moveDown();
		if(this.posY >= groundLine) {
			
			Image img = ResourceLoader.loadImage("/res/effect/mine.png");
			AnimatedImage effAni = new AnimatedImage(img, 4, 1);
			EffectManager.mineEffects.addElement(new Explosion(this.posX - 10, this.posY - 40, effAni));
		}
	}

	public final void checkBounds() {
		if (this.posX <= -20 || this.posY >= groundLine) {
			EntityList.mines.removeElement(this);
		}
	}

	public final void draw(Graphics g, int frame) {
		this.drawFrame(g, this.frameIndex);
	}

	public static int damage() {
		return 15;
	}

	public final void explode() {
		Image img = ResourceLoader.loadImage("/res/effect/mine.png");
		AnimatedImage effectAnim = new AnimatedImage(img, 4, 1);
		EffectManager.mineEffects.addElement(new Explosion(this.posX, this.posY - 30, effectAnim));
		EntityList.mines.removeElement(this);
	}
}
