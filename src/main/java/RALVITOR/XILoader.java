/*
 * Loads one character from a chosen directory: it opens the character's data archive and palette
 * file, builds the palettes first because the sprite reader takes them, then reads anims from
 * archive entry 10.
 */
package RALVITOR;

import extract.FileTools;
import extract.UniExtract;

import generic.Anims;
import generic.Loader;
import generic.Palettes;
import generic.Sprites;

import java.io.File;

public class XILoader implements Loader
{
    XIPalettes palettes;
    XISprites sprites;
    XIAnims anims;

    public XILoader(File selection, view.Character character)
    {

        // Both paths are joined to the directory's absolute path with a slash, e.g. PL2/001c.UNI
        // under the selection.
        String location = String.format("%s/%s", selection.getAbsolutePath(), character.getDataPath());

        UniExtract dataFiles = new UniExtract();
        dataFiles.setBuffer(FileTools.openFile(location));

        location = String.format("%s/%s", selection.getAbsolutePath(), character.getPalettePath());

        palettes = new XIPalettes(FileTools.openFile(location));

        sprites = new XISprites(dataFiles, palettes);

        anims = new XIAnims(dataFiles.getFile(10));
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
    public Palettes getPalettes()
    {
        return palettes;
    }
}
