/*
 * Groups four public, mutable address parts: province, city, district and free-text detail. The
 * constructor sets all four together.
 */
package unnamed;

public class AddressInfo {
	public String province;
	public String city;
	public String district;
	public String detail;

	public AddressInfo(String province, String city, String district, String detail) {
		this.province = province;
		this.city = city;
		this.district = district;
		this.detail = detail;
	}
}
