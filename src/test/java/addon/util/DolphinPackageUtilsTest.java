/*
 * Tests how the add-on recognizes the host browser's packages. It checks open-platform support by
 * package name and version code, both for given values and among the packages installed in
 * Robolectric's package manager, and checks the qualification and latest-version flags that each
 * installed known package gets.
 */
package addon.util;

import static addon.util.DolphinPackageUtils.PNAME_DOLPHIN_ENGINE_CN;
import static addon.util.DolphinPackageUtils.PNAME_DOLPHIN_ENGINE_EN;
import static addon.util.DolphinPackageUtils.PNAME_DOLPHIN_HD_CN;
import static addon.util.DolphinPackageUtils.PNAME_DOLPHIN_HD_EN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import addon.TestSupport;
import addon.util.DolphinPackageUtils.DolphinPackageInfo;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DolphinPackageUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void openPlatformSupportByNameVersionAndAmongInstalledPackages() {
        // This package's version 149 is refused and 150 is accepted, so 150 is the lowest
        // supported code the test relies on.
        assertFalse(DolphinPackageUtils.isDolphinOpenPlatformSupported(PNAME_DOLPHIN_HD_EN, 149));
        assertTrue(DolphinPackageUtils.isDolphinOpenPlatformSupported(PNAME_DOLPHIN_HD_EN, 150));
        // An unknown package name is refused even with a high version code.
        assertFalse(DolphinPackageUtils.isDolphinOpenPlatformSupported("other.app", 1000));

        TestSupport.installPackage(PNAME_DOLPHIN_HD_EN, 149);
        // An installed known package below its minimum doesn't make the platform count as
        // supported.
        assertFalse(DolphinPackageUtils.isDolphinOpenPlatformSupported(context));
        TestSupport.installPackage(PNAME_DOLPHIN_HD_CN, 71);
        // One supported package among those installed is enough; version 71 of the CN package
        // passes.
        assertTrue(DolphinPackageUtils.isDolphinOpenPlatformSupported(context));
    }

    @Test
    public void installedBrowserPackagesWithTheirVersionRules() {
        TestSupport.installPackage(PNAME_DOLPHIN_HD_EN, 126);
        TestSupport.installPackage(PNAME_DOLPHIN_HD_CN, 58);
        TestSupport.installPackage(PNAME_DOLPHIN_ENGINE_EN, 107);
        // Installed but unknown, so it is expected to be left out of the map.
        TestSupport.installPackage("other.app", 500);

        // The map is keyed by package name, and each entry carries the installed version code and
        // name.
        Map<String, DolphinPackageInfo> installed = DolphinPackageUtils.getInstalledDolphinPackages(context);
        assertEquals(new HashSet<>(Arrays.asList(PNAME_DOLPHIN_HD_EN, PNAME_DOLPHIN_HD_CN, PNAME_DOLPHIN_ENGINE_EN)),
                installed.keySet());
        DolphinPackageInfo en = installed.get(PNAME_DOLPHIN_HD_EN);
        assertEquals(126, en.getVersionCode());
        assertEquals("v126", en.getVersionName());
        // Version 126 of this package passes both checks.
        assertTrue(en.isAddonQualifiedVersion());
        assertTrue(en.isLatestVersion());
        DolphinPackageInfo cn = installed.get(PNAME_DOLPHIN_HD_CN);
        // The two flags are independent: version 58 of the CN package fails the add-on check but
        // is still latest, while version 107 of the engine package below is the reverse.
        assertFalse(cn.isAddonQualifiedVersion());
        assertTrue(cn.isLatestVersion());
        DolphinPackageInfo engine = installed.get(PNAME_DOLPHIN_ENGINE_EN);
        assertTrue(engine.isAddonQualifiedVersion());
        assertFalse(engine.isLatestVersion());

        // Known names give their constant, while an unknown name or null gives 0 without throwing.
        assertEquals(DolphinPackageUtils.VERSION_CODE_LATEST_ENGINE_CN, DolphinPackageUtils.getLatestVersionCode(PNAME_DOLPHIN_ENGINE_CN));
        assertEquals(0, DolphinPackageUtils.getLatestVersionCode("other.app"));
        assertEquals(0, DolphinPackageUtils.getLatestVersionCode(null));
    }
}
