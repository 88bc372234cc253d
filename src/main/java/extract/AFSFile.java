/*
 * One AFS directory entry: its table index, its name and six date and time fields; trim removes
 * leading and trailing characters up to U+0020, NUL bytes included, and toString yields that name
 * as the map key.
 */
package extract;

class AFSFile {
	String filename;
	int index;

	int year, month, day;
	int hour, minute, second;

	AFSFile(int index, String filename, int year, int month, int day, int hour, int minute, int second) {
		this.index = index;
		this.filename = filename.trim();

		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
	}

	int getIndex() {
		return index;
	}

	@Override
	public String toString() {
		return filename;
	}
}
