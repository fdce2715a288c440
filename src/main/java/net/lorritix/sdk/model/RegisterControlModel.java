package net.lorritix.sdk.model;

/** One field of the phone registration form: name is the request parameter, label the hint. */
public class RegisterControlModel {
	private String name;
	private String label;
	private String data;
	private int isRequire;
	private int isEncodeBase64;

	public RegisterControlModel(String name, String label, int isRequire, int isEncodeBase64) {
		this.name = name;
		this.label = label;
		this.isRequire = isRequire;
		this.isEncodeBase64 = isEncodeBase64;
		this.data = "";
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getIsRequire() {
		return isRequire;
	}

	public int getIsEncodeBase64() {
		return isEncodeBase64;
	}
}
