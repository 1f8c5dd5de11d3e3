/*
 * Concatenates each file named on the command line into one disk image file called "image",
 * padding each file's tail with zeros to a whole 512-byte block. It prints every file's starting
 * block number, so each file begins on a block boundary.
 */
package sim;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** Make a simulation disk image.
 */
public class DiskMake {
    public static int blockSize=512;

    private final static void zero(byte buf[])
    { for (int i=0; i<buf.length; i++) buf[i]=0; }

    public static void main(String argv[]) throws Exception {
	DataOutputStream o=new DataOutputStream(new FileOutputStream("image"));
	int block=0;
	byte buf[]=new byte[blockSize];
	for (int i=0; i<argv.length; i++) {
	    DataInputStream in=new DataInputStream(new FileInputStream(argv[i]));
	    System.out.println(argv[i]+":\t"+block);
	    int num;
	    while(true) {
		num=in.read(buf);
		if (num > 0) { o.write(buf, 0, num); block++; }
		if (num != blockSize) break;
	    }
	    zero(buf);
	    // A short final read is topped up from the zeroed buffer. For example, 700 bytes gives
	    // reads of 512 and 188, then 324 zero bytes, using two blocks. A file whose length is an
	    // exact multiple of 512 ends on a read of -1 and gets no padding.
	    if (num>0) o.write(buf, 0, blockSize-num);
	    in.close();
	}
	o.close();
    }
}
