/*
 * Plain holder for the fields parsed from the server's version document. Only the numeric version
 * code is read back, when the update check compares it with the installed build.
 */
package com.dradaria.powermanage.update;

//json格式: {"appname":"更新第一个","apkname":"applicaiton1.apk","verName":"1.0.1.1","verCode":1}
public final class VersionInfo{
    private String appName;
    private String apkName;
    private String verName;
    /**
     * Stays 0 unless set, so a parsed document always sets it before it is compared.
     */
    private int verCode;

	public int getVerCode() {
		return verCode;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setApkName(String apkName) {
		this.apkName = apkName;
	}
	public void setVerName(String verName) {
		this.verName = verName;
	}
	public void setVerCode(int verCode) {
		this.verCode = verCode;
	}
}
