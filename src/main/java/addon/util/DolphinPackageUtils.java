/*
 * Identifies a fixed set of seven browser package names and judges their version codes against
 * three per-package threshold tables. The platform check and the version lookup take a name and
 * code directly, or scan every installed package through PackageManager.
 * getInstalledDolphinPackages builds DolphinPackageInfo records for the installed packages whose
 * names are in the set. Those records then answer the addon-qualification and latest-version
 * checks from the thresholds.
 */
package addon.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DolphinPackageUtils {
	
	private static final String TAG = DolphinPackageUtils.class.getSimpleName();
	
	public static final String PNAME_DOLPHIN_HD_EN = "mobi.rentanix.TunnyBrowser";
	
	public static final String PNAME_DOLPHIN_HD_CN = "com.dolphin.browser.cn";
	
	public static final String PNAME_DOLPHIN_HD_JP = "com.dolphin.browser.android.jp";
	
	public static final String PNAME_DOLPHIN_HD_KR = "com.dolphin.browser.android.kr";
	
	public static final String PNAME_DOLPHIN_HD_BR = "com.dolphin.browser.android.elex";
	
	public static final String PNAME_DOLPHIN_ENGINE_EN = "com.dolphin.browser.lab.en";
	
	public static final String PNAME_DOLPHIN_ENGINE_CN = "com.dolphin.browser.lab.cn";
	
	/**
	 * Only getInstalledDolphinPackages iterates this array; the other methods compare against the
	 * single-name constants directly.
	 */
	public static final String[] PNAMES_DOLPHIN_HD = { //
		PNAME_DOLPHIN_HD_EN, PNAME_DOLPHIN_HD_CN, PNAME_DOLPHIN_HD_JP, PNAME_DOLPHIN_HD_KR, PNAME_DOLPHIN_HD_BR, PNAME_DOLPHIN_ENGINE_EN, PNAME_DOLPHIN_ENGINE_CN //
	};
	
	/**
	 * Minimum version codes for isDolphinOpenPlatformSupported, one per package name; a code equal
	 * to the threshold qualifies.
	 */
	private static final int VERSION_CODE_DOP_QUALIFIED_HD_EN = 150;
	
	private static final int VERSION_CODE_DOP_QUALIFIED_HD_CN = 71;
	
	private static final int VERSION_CODE_DOP_QUALIFIED_HD_JP = 1;
	
	private static final int VERSION_CODE_DOP_QUALIFIED_HD_KR = 1;
	
	private static final int VERSION_CODE_DOP_QUALIFIED_HD_BR = 1;
	
	private static final int VERSION_CODE_DOP_QUALIFIED_ENGINE_EN = 1;
	
	private static final int VERSION_CODE_DOP_QUALIFIED_ENGINE_CN = 1;
	
	/**
	 * Minimum version codes used by DolphinPackageInfo.isAddonQualifiedVersion, again inclusive.
	 */
	public static final int VERSION_CODE_ADDON_QUALIFIED_HD_EN = 126;
	
	public static final int VERSION_CODE_ADDON_QUALIFIED_HD_CN = 59;
	
	public static final int VERSION_CODE_ADDON_QUALIFIED_HD_JP = 114;
	
	public static final int VERSION_CODE_ADDON_QUALIFIED_HD_KR = 114;
	
	public static final int VERSION_CODE_ADDON_QUALIFIED_HD_BR = 108;
	
	public static final int VERSION_CODE_ADDON_QUALIFIED_ENGINE_EN = 1;
	
	public static final int VERSION_CODE_ADDON_QUALIFIED_ENGINE_CN = 1;
	
	/**
	 * Values returned by getLatestVersionCode and compared by DolphinPackageInfo.isLatestVersion.
	 */
	public static final int VERSION_CODE_LATEST_HD_EN = 124;
	
	public static final int VERSION_CODE_LATEST_HD_CN = 58;
	
	public static final int VERSION_CODE_LATEST_HD_JP = 114;
	
	public static final int VERSION_CODE_LATEST_HD_KR = 114;
	
	public static final int VERSION_CODE_LATEST_HD_BR = 108;
	
	public static final int VERSION_CODE_LATEST_ENGINE_EN = 108;
	
	public static final int VERSION_CODE_LATEST_ENGINE_CN = 108;
	
	private DolphinPackageUtils() {
	}
	
	/**
	 * 判断是否支持 Dolphin Open Platform
	 * @param aPackageName Package name
	 * @param aVersionCode Version code
	 * @return true if the app supports Dolphin Open platform
	 */
	public static boolean isDolphinOpenPlatformSupported(String aPackageName, int aVersionCode) {
		// aPackageName must not be null, since equals is called on it. Example:
		// PNAME_DOLPHIN_HD_CN with code 70 gives false because 70 < 71, and with 71 gives true; a
		// name outside the set always gives false.
		boolean result = false;
		if (aPackageName.equals(PNAME_DOLPHIN_HD_EN) && (aVersionCode >= VERSION_CODE_DOP_QUALIFIED_HD_EN)) {
			result = true;
		} else if (aPackageName.equals(PNAME_DOLPHIN_HD_CN) && (aVersionCode >= VERSION_CODE_DOP_QUALIFIED_HD_CN)) {
			result = true;
		} else if (aPackageName.equals(PNAME_DOLPHIN_HD_JP) && (aVersionCode >= VERSION_CODE_DOP_QUALIFIED_HD_JP)) {
			result = true;
		} else if (aPackageName.equals(PNAME_DOLPHIN_HD_KR) && (aVersionCode >= VERSION_CODE_DOP_QUALIFIED_HD_KR)) {
			result = true;
		} else if (aPackageName.equals(PNAME_DOLPHIN_HD_BR) && (aVersionCode >= VERSION_CODE_DOP_QUALIFIED_HD_BR)) {
			result = true;
		} else if (aPackageName.equals(PNAME_DOLPHIN_ENGINE_EN) && (aVersionCode >= VERSION_CODE_DOP_QUALIFIED_ENGINE_EN)) {
			result = true;
		} else if (aPackageName.equals(PNAME_DOLPHIN_ENGINE_CN) && (aVersionCode >= VERSION_CODE_DOP_QUALIFIED_ENGINE_CN)) {
			result = true;
		}
		return result;
	}
	
	/**
	 * 判断是否支持 Dolphin Open Platform
	 * @param aContext Context
	 * @return true if any installed app supports Dolphin Open Platform
	 */
	public static boolean isDolphinOpenPlatformSupported(Context aContext) {
		// Returns true as soon as one installed package passes the name and code check above;
		// false when none do or none are installed.
		boolean result = false;
		PackageManager packageManager = aContext.getPackageManager();
		// Flag 0 asks for no extra sections, but packageName and versionCode are still filled in.
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		for (PackageInfo packageInfo : packageInfos) {
			String packageName = packageInfo.packageName;
			int versionCode = packageInfo.versionCode;
			if (isDolphinOpenPlatformSupported(packageName, versionCode)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * 获取已安装的 Dolphin 终端的包名和版本号
	 */
	public static Map<String, DolphinPackageInfo> getInstalledDolphinPackages(Context aContext) {
		// Keyed by package name, so each of the seven names appears at most once; an empty map
		// means none is installed.
		Map<String, DolphinPackageInfo> packageMap = new HashMap<String, DolphinPackageInfo>();
		PackageManager packageManager = aContext.getPackageManager();
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		for (PackageInfo packageInfo : packageInfos) {
			// Each installed package is compared with all seven names, and only an exact string
			// match creates an entry.
			for (String pname : PNAMES_DOLPHIN_HD) {
				String packageName = packageInfo.packageName;
				if (packageName.equals(pname)) {
					// The private setters are reachable here because the nested class belongs to
					// this outer class.
					DolphinPackageInfo dolphinPackageInfo = new DolphinPackageInfo();
					dolphinPackageInfo.setPackageName(packageName);
					dolphinPackageInfo.setVersionCode(packageInfo.versionCode);
					dolphinPackageInfo.setVersionName(packageInfo.versionName);
					packageMap.put(packageName, dolphinPackageInfo);
				}
			}
		}
		return packageMap;
	}
	
	/**
	 * 获取指定包名的最新版本号
	 * @param aPackageName 包名
	 * @return If there is no such package name or
	 * the package name is null, return 0,
	 * otherwise the latest version code.
	 */
	public static int getLatestVersionCode(String aPackageName) {
		// 0 means a null or unrecognised name.
		int versionCode = 0;
		// Null and unknown names both log an error and fall through to return 0.
		if (aPackageName != null) {
			if (aPackageName.equals(PNAME_DOLPHIN_HD_EN)) {
				versionCode = DolphinPackageUtils.VERSION_CODE_LATEST_HD_EN;
			} else if (aPackageName.equals(PNAME_DOLPHIN_HD_CN)) {
				versionCode = DolphinPackageUtils.VERSION_CODE_LATEST_HD_CN;
			} else if (aPackageName.equals(PNAME_DOLPHIN_HD_KR)) {
				versionCode = DolphinPackageUtils.VERSION_CODE_LATEST_HD_KR;
			} else if (aPackageName.equals(PNAME_DOLPHIN_HD_JP)) {
				versionCode = DolphinPackageUtils.VERSION_CODE_LATEST_HD_JP;
			} else if (aPackageName.equals(PNAME_DOLPHIN_HD_BR)) {
				versionCode = DolphinPackageUtils.VERSION_CODE_LATEST_HD_BR;
			} else if (aPackageName.equals(PNAME_DOLPHIN_ENGINE_EN)) {
				versionCode = DolphinPackageUtils.VERSION_CODE_LATEST_ENGINE_EN;
			} else if (aPackageName.equals(PNAME_DOLPHIN_ENGINE_CN)) {
				versionCode = DolphinPackageUtils.VERSION_CODE_LATEST_ENGINE_CN;
			} else {
				Log.e(TAG, "Can not retrieve the latest version code with the package name" + aPackageName);
			}
		} else {
			Log.e(TAG, "Package name should not be null.");
		}
		return versionCode;
	}
	
	/**
	 * 存储 Dophin 终端的基本信息的模型类
	 */
	public static class DolphinPackageInfo {
		
		/**
		 * Filled only through the private setters, so only getInstalledDolphinPackages can build a
		 * populated instance.
		 */
		private String packageName;
		
		/**
		 * Compared against both the addon and the latest threshold tables.
		 */
		private int versionCode;
		
		/**
		 * Copied from PackageInfo.versionName and not used by any check here.
		 */
		private String versionName;
		
		private void setPackageName(String aPackageName) {
			this.packageName = aPackageName;
		}
		
		public String getPackageName() {
			return packageName;
		}
		
		private void setVersionCode(int aVersionCode) {
			this.versionCode = aVersionCode;
		}
		
		public int getVersionCode() {
			return versionCode;
		}
		
		private void setVersionName(String aVersionName) {
			this.versionName = aVersionName;
		}
		
		public String getVersionName() {
			return versionName;
		}
		
		/**
		 * If the version has got the addon qualification.
		 */
		public boolean isAddonQualifiedVersion() {
			// Any other name yields false. The setters are private, so
			// packageName is filled only by getInstalledDolphinPackages, which always sets it.
			boolean result = false;
			if (packageName.equals(PNAME_DOLPHIN_HD_EN)) {
				result = versionCode >= VERSION_CODE_ADDON_QUALIFIED_HD_EN;
			} else if (packageName.equals(PNAME_DOLPHIN_HD_CN)) {
				result = versionCode >= VERSION_CODE_ADDON_QUALIFIED_HD_CN;
			} else if (packageName.equals(PNAME_DOLPHIN_HD_KR)) {
				result = versionCode >= VERSION_CODE_ADDON_QUALIFIED_HD_KR;
			} else if (packageName.equals(PNAME_DOLPHIN_HD_JP)) {
				result = versionCode >= VERSION_CODE_ADDON_QUALIFIED_HD_JP;
			} else if (packageName.equals(PNAME_DOLPHIN_HD_BR)) {
				result = versionCode >= VERSION_CODE_ADDON_QUALIFIED_HD_BR;
			} else if (packageName.equals(PNAME_DOLPHIN_ENGINE_EN)) {
				result = versionCode >= VERSION_CODE_ADDON_QUALIFIED_ENGINE_EN;
			} else if (packageName.equals(PNAME_DOLPHIN_ENGINE_CN)) {
				result = versionCode >= VERSION_CODE_ADDON_QUALIFIED_ENGINE_CN;
			}
			return result;
		}
		
		/**
		 * 判断是否为指定包名的最新版本
		 */
		public boolean isLatestVersion() {
			// Because unknown or null names give a latest code of 0, any non-negative versionCode
			// then counts as latest. Example: PNAME_DOLPHIN_HD_EN with 124 gives true, and with
			// 123 gives false.
			return versionCode >= getLatestVersionCode(packageName);
		}
	}
}
