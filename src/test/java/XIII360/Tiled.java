package XIII360;

/** Test helper: the stored (Xbox-tiled) sheet that XIII360's loader turns into the given sheet. */
public class Tiled {
	public static byte[] tile(byte[] untiled, String type) {
		int n = untiled.length;
		// Indices are split into a low and a high byte, which limits sheets to 65536 bytes.
		byte[] lo = new byte[n], hi = new byte[n];
		for (int i = 0; i < n; i++) {
			lo[i] = (byte) i;
			hi[i] = (byte) (i >> 8);
		}
		// Tiling the index bytes shows where each untiled position is moved to, so the tiled sheet
		// is built by scattering through that map.
		byte[] lo2 = new XIIITile360(lo, type).getData(), hi2 = new XIIITile360(hi, type).getData();
		byte[] tiled = new byte[n];
		for (int j = 0; j < n; j++) tiled[(lo2[j] & 0xFF) | (hi2[j] & 0xFF) << 8] = untiled[j];
		return tiled;
	}
}
