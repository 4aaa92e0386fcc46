package kdsys;

/**
 * Один объект отчета: его идентификатор и шифр
 */
public class RptArrObj {

	public String sId;
	public String sShifr;

	public RptArrObj(String sId, String sShifr) {
		this.sId = sId;
		this.sShifr = sShifr;
	}

	@Override
	public String toString() {
		return "{" + sId + ", " + sShifr + "}";
	}
}
