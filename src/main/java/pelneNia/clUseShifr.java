package pelneNia;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Какие шифры объединений есть в кампании (таблица VBRSHIFR)
 */
public class clUseShifr {

	/**
	 * Шифр объединения по номеру ячейки; null - ячейка без шифра
	 */
	private static final String[] SHIFRS = {"137", "245", "16", "148", "189", "305", null, null, null, null
			, null, null, null, null, "29", "144", "145", "17", "203", "311"
			, "331", "316", null, null, "376"};

	public static class UseShifr {
		public String sShifr;
		public boolean bUse = false;

		public UseShifr(String sShifr) {
			this.sShifr = sShifr;
		}
	}

	/**
	 * @return 25 ячеек; bUse = true, если VBRSHIFR содержит шифр ячейки для кампании sIdVbr
	 */
	public UseShifr[] f_InitUseShifr(Connection H2connection, String sIdVbr, String sNotUsed) {
		UseShifr[] arrUseShifr = new UseShifr[SHIFRS.length];
		for (int nSlot = 0; nSlot < SHIFRS.length; nSlot++) {
			arrUseShifr[nSlot] = new UseShifr(SHIFRS[nSlot]);
		}
		try {
			PreparedStatement SQLTemp = H2connection.prepareStatement("Select SHIFR From VBRSHIFR Where IDVBR = ?");
			SQLTemp.setString(1, sIdVbr);
			ResultSet rs = SQLTemp.executeQuery();
			while (rs.next()) {
				String sShifr = rs.getString("SHIFR").trim();
				for (UseShifr useShifr : arrUseShifr) {
					if (sShifr.equals(useShifr.sShifr)) useShifr.bUse = true;
				}
			}
			rs.close();
			SQLTemp.close();
		} catch (SQLException e) {
			System.err.println("{clUseShifr} f_InitUseShifr " + e);
			e.printStackTrace();
		}
		return arrUseShifr;
	}
}
