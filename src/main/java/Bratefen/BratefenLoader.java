/*
 * Assembles palettes, sprites, animations and boxes for one character. It opens the selected
 * archive, and patch.bin if present, then finds the data path plus ".BIN" and splits that member
 * with BratefenExtract. Part 2 holds image and palette data, part 1 sprite axes, part 3 optional
 * boxes and part 0 the animation table. Boxes must exist before anims are built, since
 * BratefenAnims takes them.
 */
package Bratefen;

import extract.FileTools;

import generic.Anims;
import generic.Loader;
import generic.Palettes;
import generic.Sprites;

import java.io.File;
import java.nio.ByteBuffer;

public class BratefenLoader implements Loader { 
	
	BratefenPalettes palettes;
	BratefenSprites sprites;
	BratefenAnims anims;
	BratefenBoxes boxes;
	
	public BratefenLoader(File selection, view.Character character) {
		BratefenBin bigFile = new BratefenBin(FileTools.openFile(selection));
		// The patch archive must sit beside the selected file.
		File patch = new File(selection.getParent()+"/patch.bin");
		BratefenBin smallFile = null;
		if (patch.exists()) {
			smallFile = new BratefenBin(FileTools.openFile(patch));
		} else {
			System.out.println("Can't find "+patch.getAbsolutePath());
		}
		BratefenExtract extractor = new BratefenExtract();
		String fname = character.getDataPath()+".BIN";
		// files in the patch archive take precedence over the main archive
		if (smallFile != null && smallFile.fileExists(fname)) {
			extractor.setBuffer(smallFile.getFile(fname));
		} else {
			extractor.setBuffer(bigFile.getFile(fname));
		}
		// Palettes and sprites are both built from this one image buffer.
		ByteBuffer imageFile = ByteBuffer.wrap(extractor.getFile(2));
		palettes = new BratefenPalettes(imageFile);
		sprites = new BratefenSprites(imageFile,palettes);
		sprites.setAxisData(ByteBuffer.wrap(extractor.getFile(1)));
		byte[] boxfile = extractor.getFile(3);
		// Without part 3, boxes stays null and BratefenAnims adds no boxes to its frames.
		if (boxfile != null) {
			boxes = new BratefenBoxes(ByteBuffer.wrap(boxfile));
		}
		anims = new BratefenAnims(ByteBuffer.wrap(extractor.getFile(0)),sprites,boxes);
	}
	
	@Override
	public Anims getAnims() {
		return anims;
	}

	@Override
	public Sprites getSprites() {
		return sprites;
	}
	
	@Override
	public Palettes getPalettes() {
		return palettes;
	}
}
