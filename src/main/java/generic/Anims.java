/*
 * Gives the count of animations and looks up each animation, whether it exists, and its name by
 * number.
 */
package generic;

public interface Anims {
	
	public abstract int getNumAnims();
	
	public abstract boolean animExists(int anim);

	public abstract Anim getAnim(int anim);

	String getAnimName(int anim);
}
