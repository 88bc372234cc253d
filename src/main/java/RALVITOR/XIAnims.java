/*
 * Reads a little-endian animation table: a count, that many offsets, then frame records in the
 * same buffer. getAnim seeks to one offset and decodes each record's header and flag-selected
 * optional blocks into generic Frames. Box definitions live in the shared boxes array across
 * calls, so a frame may attach a box defined by an earlier frame or an earlier animation.
 */
package RALVITOR;

import generic.Anim;
import generic.Anims;
import generic.Box;
import generic.Frame;

import java.awt.Color;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class XIAnims implements Anims
{
    ByteBuffer dataBuffer;
    int[] offsets;
    int numAnims;
    Box[] boxes;

    public XIAnims(byte[] d)
    {
        // One slot per flag bit; a slot is filled when a frame defines that box and is reused by
        // later frames that only reference it.
        boxes = new Box[8]; // Defaults are null.
        boolean unique = true;
        numAnims = 0;

        ByteBuffer data = ByteBuffer.wrap(d);
        data.order(ByteOrder.LITTLE_ENDIAN);
        int nentries = data.getInt();
        offsets = new int[nentries];
        dataBuffer = data;
        // Each run of equal offsets sets numAnims to its first index, so it ends at the start of
        // the last run: offsets 10,20,20,30,30 give 2, then 4. With no repeats it stays 0.
        for(int n = 0; n < nentries; n++)
        {
            offsets[n] = dataBuffer.getInt();
            if(n > 0)
                if(offsets[n-1] == offsets[n])
                {
                    if(unique)
                    {
                        unique = false;
                        numAnims = n;
                    }
                }
                else unique = true;
        }

        System.out.println(String.format("%d anims found.",numAnims));
    }

    @Override
    public int getNumAnims()
    {
        return numAnims;
    }

    @Override
    public boolean animExists(int index) {

        if(index == 0)
            return true;

        // An offset equal to the previous one means this index has no data of its own.
        if(offsets[index] == offsets[index-1])
            return false;
        else
            return true;
    }

    @Override
    public Anim getAnim(int index)
    {

        Anim returnAnim = new Anim();

        dataBuffer.position(offsets[index]);
        System.out.println(offsets[index]);

        boolean end = false;

        // The end bound is the next offset that differs from this one, or the buffer limit if the
        // table runs out; offsets[index+1] is read, so index must not be the last entry.
        int nextpos = index+1;
        int upperlimit = offsets[nextpos];

        while(offsets[index] == offsets[nextpos])
        {
            nextpos++;
            if(nextpos == offsets.length) {
                upperlimit = dataBuffer.limit();
                break;
            }
            upperlimit = offsets[nextpos];
        }

        while(!end && dataBuffer.position() < upperlimit)
        {
            boolean loopstart = false;

            // Twelve-byte header: time, opcode, two filler bytes and eight flag bytes, of which
            // flags[4] and flags[5] drive the boxes below.
            int frameTime = dataBuffer.get()&0xFF;
            int opcode    = dataBuffer.get()&0xFF;
            short filler = dataBuffer.getShort();
            byte flags[] = new byte[8];
            dataBuffer.get(flags);

            int xaxis = 0; int yaxis = 0; int frame = -1;

            switch(opcode)
            {

                case 0x20:
                    loopstart = true;
                    break;
                case 0x40:
                    end = true;
                    break;
                case 0x80:
                    end = true;
                    break;
                // With no break this falls into the empty default, so 0xA0 both starts a loop and
                // ends the animation.
                case 0xA0:
                    loopstart = true;
                    end = true;
                default:
            }

            // x is read signed and y unsigned; y is negated when the Frame is built.
            xaxis = dataBuffer.get();

            int tag2 = dataBuffer.get();

            yaxis = dataBuffer.get()&0xFF;

            dataBuffer.get();

            byte nums[] = new byte[2];
            dataBuffer.get(nums);
            frame = nums[0]&0xFF | (nums[1]&0x0F) << 8; // Low 12 bits hold the sprite number.


            System.out.println(String.format("Sprite# - %d    Axis  %d, %d     Time %d",frame,xaxis, yaxis, frameTime));


            int tag0 = (nums[1]&0xF0)>>4; // Assumption

            int tag1 = dataBuffer.get(); // Tag byte 2
            tag2 = dataBuffer.get()&0xFF; // Tag byte 3

            Frame theFrame = new Frame(frame, frameTime, xaxis, -1*yaxis, loopstart);


            // Bit 1 of tag2 chains another sub-sprite record; each record rereads tag1 and tag2,
            // so the loop runs until a record clears that bit.
            while((tag2&0x02)==2)
            {
                // Sub-sprite entries follow the same layout.

                int subxaxis = tag1;
                // The sub-sprite's x offset is the tag1 byte read just before it.
                int subyaxis = dataBuffer.get();

                dataBuffer.get(); // Filler.
                nums = new byte[2];
                dataBuffer.get(nums);
                int subframenum = nums[0]&0xFF | (nums[1]&0x0F) << 8;
                tag0 = (nums[1]&0xF0)>>4; // Assumption
                System.out.println(String.format("SubSprite# - %d    Axis  %d, %d",subframenum, subxaxis, subyaxis));
                tag1 = dataBuffer.get();
                tag2 = dataBuffer.get()&0xFF;

                theFrame.addSubFrame(new Frame(subframenum, -1, subxaxis, -1*subyaxis, false));

            }


            // Tag 1 now contains the control byte. Not sure what the value means yet.

            byte fill[] = new byte[6];

            for(int n = 0; n < 8; n++)
            { // Calculate and add boxes from control flags.
                // For bit n, a set bit in flags[4] means six bytes follow defining box n, with a
                // first byte of 0x3F giving blue and anything else red; a set bit in flags[5]
                // attaches box n. Defining before attaching lets one frame define and use a box in
                // the same pass.
                if((1<<n & flags[4]) > 0){ dataBuffer.get(fill);
                    boxes[n] = new Box(fill[3], fill[2], fill[5], fill[4],(fill[0] == 0x3F)?(Color.BLUE):(Color.RED)); }
                if((1<<n & flags[5]) > 0) { theFrame.addBox(boxes[n]); }
            }

            // tag0 is the high nibble of the sprite number's second byte; its bit 3 adds eight
            // bytes that are read and skipped.
            if((tag0&0x08)==8)
            {
                System.out.println("Found one!");
                byte attackvars[] = new byte[8]; // Format not discovered but exists!
                dataBuffer.get(attackvars);
            }

            // These optional blocks are read in a fixed order, tag1 bits first and then tag2 bits;
            // reading them in any other order would misalign every later field.
            if((tag1&0x20)==0x20)
            {
                byte xVel[] = new byte[2];
                 dataBuffer.get(xVel);
                int integer = xVel[1]&0xFF; // Convert to unsigned.

                // Maps 128..255 to -128..-1, so a high byte of 0xFE gives -2.
                if(integer >= 128)
                    integer = integer - 256;
                // The low byte is the unsigned fraction: bytes 0x80, 0x02 give 2.5.
                double resultant = integer + (xVel[0]&0xFF) / 256.0;

                System.out.println("X Velocity - " + resultant);

            }

            if((tag1&0x02)==0x02)
            {
                byte yVel[] = new byte[2];
                dataBuffer.get(yVel);
                // The high byte is already a signed Java byte, so no conversion step is needed.
                double resultant = yVel[1] + (yVel[0]&0xFF) / 256.0;
                System.out.println("Y Velocity - " + resultant);
            }

            if((tag1&0x04)==0x04)
            {
                int jumpVel = dataBuffer.getInt();
            }

            if((tag1&0x40)==0x40)
            {
                short unknown = dataBuffer.getShort();
            }

            if((tag2&0x80)==0x80)
            {
                byte temp[] = new byte[4];
                dataBuffer.get(temp); // Unknown.
            }

            if((tag2&0x40)==0x40)
            {
                int Xmindcontrol = dataBuffer.getInt();
            }


            returnAnim.addFrame(theFrame);
        }

        return returnAnim;

    }

    @Override
    public String getAnimName(int index) {
        // The name is just the index as text.
        return ""+index;

    }
}
