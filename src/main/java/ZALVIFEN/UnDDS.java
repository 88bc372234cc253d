/*
 * Decodes DXT1, DXT3 and DXT5 block-compressed images into one packed int per pixel.
 * DecompressImage walks the 4x4 blocks in raster order and calls DecompressDDS for each block.
 * DecompressDDS decodes the colour half through unpack565 and DecompressColour, then overwrites
 * alpha from the DXT3 or DXT5 alpha half. Each block is decoded into a 64-byte RGBA scratch array
 * before it is packed into the output. The flag bits pick the format, and FixFlags fills in
 * defaults so that exactly one method bit is set.
 */
package ZALVIFEN;

public class UnDDS {
    public static final int kDxt1 = (1 << 0);  // Use DXT1 compression.
    public static final int kDxt3 = (1 << 1);  // Use DXT3 compression.
    static final int kDxt5 = (1 << 2);   // Use DXT5 compression.
    static final int kColourClusterFit = (1 << 3);
    static final int kColourRangeFit = (1 << 4);
    static final int kColourMetricPerceptual = (1 << 5);
    static final int kColourMetricUniform = (1 << 6);
    static final int kWeightColourByAlpha = (1 << 7);
    static final int kColourIterativeClusterFit = (1 << 8);

    /**
     * Keeps kDxt3 or kDxt5 only when it is the sole method bit; any other mix, such as kDxt1|kDxt3
     * (3), falls back to kDxt1. Fit and metric fall back the same way, and kWeightColourByAlpha
     * passes through unchanged.
     */
    static int FixFlags(int flags) {
    	// grab the flag bits
    	int method = flags & (kDxt1 | kDxt3 | kDxt5);
    	int fit = flags & (kColourIterativeClusterFit | kColourClusterFit | kColourRangeFit);
    	int metric = flags & (kColourMetricPerceptual | kColourMetricUniform);
    	int extra = flags & kWeightColourByAlpha;

    	// set defaults
    	if (method != kDxt3 && method != kDxt5) method = kDxt1;
    	if (fit != kColourRangeFit) fit = kColourClusterFit;
    	if (metric != kColourMetricUniform) metric = kColourMetricPerceptual;

    	// done
    	flags = method | fit | metric | extra;
    	return flags;
    }

    /**
     * Returns the array it filled; a supplied array must hold at least width*height ints, one per
     * pixel.
     */
    public static int[] decompress(byte[] bytes, int flags, int width, int height, int[] rgba) {
    	if (rgba == null) rgba = new int[4 * width * height];
        DecompressImage(rgba, width, height, bytes, 0, flags);
        return rgba;
    }

    /**
     * Each of the 8 bytes holds two 4-bit alphas: the low nibble is for pixel 2i and the high
     * nibble for pixel 2i+1. A nibble is widened by copying it into both halves, so 0xA becomes
     * 0xAA. Offsets 8i+3 and 8i+7 are the alpha bytes of those two pixels.
     */
    static void decompressAlphaDxt3(byte[] rgba, byte[] block, int offset) {
    	for (int i = 0; i < 8; ++i) {
    		// quantize down to 4 bits
    		int quant = block[offset + i] & 0xFF;

    		// convert back up to bytes
    		int lo = quant & 0x0F;
    		int hi = quant & 0xF0;

    		rgba[8 * i +  3] = (byte)(lo | (lo << 4));
    		rgba[8 * i +  7] = (byte)(hi | (hi >> 4));
    	}
    }

    /**
     * The first two bytes are endpoints. When alpha0 <= alpha1 the codebook interpolates four
     * values and adds 0 and 255; otherwise it interpolates six values. Example: 0 and 100 give 0,
     * 100, 20, 40, 60, 80, 0, 255, and 140 and 0 give 140, 0, 120, 100, 80, 60, 40, 20.
     */
    static void decompressAlphaDxt5(byte[] rgba, byte[] block, int offset) {
    	// get the two alpha values
    	int alpha0 = block[offset+0] & 0xFF;
    	int alpha1 = block[offset+1] & 0xFF;

    	// compare the values to build the codebook
    	int[] codes = new int[8];
    	codes[0] = alpha0;
    	codes[1] = alpha1;
    	if (alpha0 <= alpha1) {
    		// use 5-alpha codebook
    		for (int i = 1; i < 5; ++i){
    			codes[1+i] = ((5 - i) * alpha0 + i * alpha1) / 5;
    		}
    		codes[6] = 0;
    		codes[7] = 255;
    	} else {
    		for (int i = 1; i < 7; ++i){
    			codes[1+i] = ((7 - i) * alpha0 + i * alpha1) / 7;
    		}
    	}

    	// decode the indices
    	int[] indices = new int[16];
    	// The remaining six bytes hold sixteen 3-bit indices, read as two little-endian 24-bit
    	// groups of eight.
    	int src = 2;
    	int dest = 0;
    	for(int i = 0; i < 2; ++i)
    	{
    		// grab 3 bytes
    		int value = 0;
    		for(int j = 0; j < 3; ++j)
    		{
    			int b = block[offset + src++] & 0xFF;
    			value |= (b << 8*j);
    		}

    		// unpack 8 3-bit values from it
    		for(int j = 0; j < 8; ++j)
    		{
    			int index = (value >> 3*j) & 0x7;
    			indices[dest++] = index;
    		}
    	}

    	// write out the indexed codebook values
    	for (int i = 0; i < 16; ++i){
    		rgba[4 * i + 3] = (byte)codes[indices[i]];
    	}
    }

    /**
     * codes holds four RGBA entries of 4 ints each, and the endpoints are compared as raw 16-bit
     * values. For DXT1 with a <= b, the third entry is their average and the fourth is transparent
     * black. Otherwise the third and fourth entries lie one third and two thirds of the way from
     * the first endpoint to the second.
     */
    static void DecompressColour(byte[] rgba, byte[] block, int offset, boolean isDXT1) {
    	int[] codes = new int[16];
    	int a = unpack565(block, offset, codes, 0);
    	int b = unpack565(block, offset+ 2, codes, 4);
    	for (int i=0; i<3; ++i) {
    		int c = codes[i];
    		int d = codes[4 + i];

    		if (isDXT1 && a <= b) {
    			codes[8 + i] = (c + d) / 2;
    			codes[12 + i] = 0;
    		} else {
    			codes[8 + i] = (2 * c + d) / 3;
    			codes[12 + i] = (c + 2 * d) / 3;
    		}
    	}
    	codes[11] = 255;
    	codes[15] = isDXT1 && a <= b ? 0 : 255;
    	int[] indices = new int[16];
    	// Each of the four index bytes is one row, and its lowest two bits give the leftmost
    	// pixel.
    	for (int i=0; i<4; ++i) {
    		int index = 4*i;
    		int packed = block[offset + 4 + i] & 0xFF;

    		indices[index+0] = packed & 0x3;
    		indices[index+1] = (packed >> 2) & 0x3;
    		indices[index+2] = (packed >> 4) & 0x3;
    		indices[index+3] = (packed >> 6) & 0x3;
    	}
    	for(int i = 0; i < 16; ++i) {
    		int index = 4*indices[i];
    		for(int j = 0; j < 4; ++j) {
    			rgba[4*i + j] = (byte)codes[index + j];
    		}
    	}
    }

    /**
     * Channel 0 takes bits 0-4, channel 1 bits 5-10 and channel 2 bits 11-15. Widening repeats the
     * top bits, so 31 becomes 255 and 16 becomes 132. The raw value is returned for the endpoint
     * comparison.
     */
    private static int unpack565(byte[] packed, int pOffset, int[] colour, int cOffset) {
    	// build the packed value
    	int value = (packed[pOffset+0] & 0xFF) | ((packed[pOffset+1] & 0xFF) << 8);

    	// get the components in the stored range
    	int blue = (value >> 11) & 0x1F;
    	int green = (value >> 5) & 0x3F;
    	int red = (value) & 0x1F;

    	// scale up to 8 bits
    	colour[cOffset + 0] = (red << 3) | (red >> 2);
    	colour[cOffset + 1] = (green << 2) | (green >> 4);
    	colour[cOffset + 2] = (blue << 3) | (blue >> 2);
    	colour[cOffset + 3] = 255;
    	// return the value
    	return value;
    }

    /**
     * DXT3 and DXT5 blocks hold 8 alpha bytes first and 8 colour bytes after them. Alpha is
     * decoded last, so it replaces the alpha written by the colour pass. Only DXT1 turns on the
     * transparent-black colour mode.
     */
    static void DecompressDDS(byte[] rgba, byte[] block, int offset, int flags) {
        flags =  FixFlags(flags);
    	// get the block locations
    	int colourBlock = offset;
    	int alphaBlock = offset;
    	if((flags & (kDxt3 | kDxt5)) != 0)
    		colourBlock += 8;

    	// decompress colour
    	DecompressColour(rgba, block, colourBlock, (flags & kDxt1) != 0);

    	// decompress alpha separately if necessary
    	if((flags & kDxt3) != 0)
    		decompressAlphaDxt3(rgba, block, alphaBlock);
    	else if((flags & kDxt5) != 0)
    		decompressAlphaDxt5(rgba, block, alphaBlock);
    }

    /**
     * Blocks are 8 bytes when the kDxt1 bit is set and 16 otherwise, taken left to right and top
     * to bottom. A 10x6 image takes 3x2 blocks, which is 48 bytes in DXT1. Pixels of edge blocks
     * that fall beyond width or height are skipped but still advance sourcePixel.
     */
    static void DecompressImage(int[] rgba, int width, int height, byte[] blocks, int offset, int flags) {
    	// loop over blocks
    	int bytesPerBlock = (flags & kDxt1)!=0 ? 8 : 16;
    	for(int y = 0; y < height; y += 4) {
    		for(int x = 0; x < width; x += 4) {
    			// decompress the block
    			byte[] targetRgba = new byte[4*16];
    			DecompressDDS(targetRgba, blocks, offset, flags);

    			// write the decompressed pixels to the correct image locations
    			int sourcePixel = 0;
    			for(int py = 0; py < 4; ++py) {
    				for(int px = 0; px < 4; ++px) {
    					// get the target location
    					int sx = x + px;
    					int sy = y + py;
    					if(sx < width && sy < height) {
    						// convert to int rgba
    						int value = 0;
    						// Byte i lands at bit 8i, so channel 0 takes the lowest byte and alpha
    						// the highest.
    						for (int i = 0; i < 4; i++) {
								value |= (targetRgba[sourcePixel++] & 0xFF) << (i*8);
							}
    						// write to the image
    						rgba[width * sy + sx] = value;
    					} else {
    						sourcePixel += 4;
    					}
    				}
    			}

    			// advance
    			offset += bytesPerBlock;
    		}
    	}
    }

}
