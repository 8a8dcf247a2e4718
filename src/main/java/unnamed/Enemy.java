/*
 * An obstacle that slides left eight pixels each update and lives in ObstacleManager.obstacles.
 * takeDamage lowers health from 60 and marks the enemy hurt while any health remains. At zero or
 * below it may drop a weapon pickup into HudManager.pickups, then queues a missile blast and
 * leaves the obstacle list.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Enemy extends Sprite {
	public int frame;
	public int health;
	public boolean hurt;

	public boolean dropsWeapon;
	public int weaponType;
	public Enemy(AnimatedImage animation) {
		super(animation);
		frame = 0;
		health = 60;

		hurt = false;
		dropsWeapon = false;
		weaponType = 0;
	}

	public final void update()
	{
		posX = posX - 8;
	}

	public final void checkBounds()
	{
		// The enemy stays in the list until posX reaches -150, well past the left edge.
		if (posX <= -150) {
			ObstacleManager.obstacles.removeElement(this);
		}
	}
	
	public final void takeDamage(int x)
	{
		health = health - x;
		// For example, 60 health hit three times for 20 goes 40, then 20, then 0, and 0 destroys
		// it because 0 is not above 0.
		if (health > 0) {
			hurt = true;
		} else {
			if(dropsWeapon) {
				dropWeapon();
			}
			
			destroy();
		}
	}
	
	private void dropWeapon() {
		Image img = null;
		AnimatedImage anim = null;
		switch (weaponType) {
			case 0:
				img = ResourceLoader.loadImage("/res/weapon/bul.png");
				anim = new AnimatedImage(img, 1, 1);
				break;

			case 1:
				img = ResourceLoader.loadImage("/res/weapon/bullet0up.png");
				anim = new AnimatedImage(img, 1, 1);
				break;

			case 2:
				img = ResourceLoader.loadImage("/res/weapon/bullet1up.png");
				anim = new AnimatedImage(img, 1, 1);
				break;
			
			case 7:
				img = ResourceLoader.loadImage("/res/weapon/grenade.png");
				anim = new AnimatedImage(img, 4, 1);
				break;
		}
		 
		Projectile projectile = new Projectile(anim);
		projectile.kind = weaponType;
		projectile.posX = posX + 10;
		// The pickup appears 10 pixels right of the enemy at a fixed height of 272, whatever the
		// enemy's own height.
		projectile.posY = 272;
		if (weaponType >= 3) {
			projectile.frameIndex = 0;
		}
		HudManager.pickups.addElement(projectile);
	}

	private void destroy()
	{
		Image img = ResourceLoader.loadImage("/res/effect/missile.png");
		AnimatedImage mExplosionEffect = new AnimatedImage(img, 6, 1);
		EffectManager.missileEffects.addElement(new Explosion(posX, posY - 25, mExplosionEffect));
		ObstacleManager.obstacles.removeElement(this);
	}

}
