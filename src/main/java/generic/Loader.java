package generic;

//this is just to pass all these necessary components across
public interface Loader {

	/**
	 * Passes the animation, sprite and palette components across together.
	 */
	public abstract Anims getAnims();

	public abstract Sprites getSprites();

	public abstract Palettes getPalettes();
	
}
