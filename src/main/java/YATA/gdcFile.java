/*
 * Plain holder of a name and three integers, given to the constructor as data offset, footer
 * offset and data length, each with a getter and setter and no other logic.
 */
package YATA;

class gdcFile {
	String fname;
	int dataoff;
	int footeroff;
	int datalength;
	
	public gdcFile(String fname, int d, int f, int dl) {
		this.fname = fname;
		this.dataoff = d;
		this.footeroff = f;
		this.datalength = dl;
	}
	
	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public int getDatalength() {
		return datalength;
	}

	public void setDatalength(int datalength) {
		this.datalength = datalength;
	}

	public int getDataoff() {
		return dataoff;
	}

	public void setDataoff(int dataoff) {
		this.dataoff = dataoff;
	}

	public int getFooteroff() {
		return footeroff;
	}

	public void setFooteroff(int footeroff) {
		this.footeroff = footeroff;
	}
	
}
