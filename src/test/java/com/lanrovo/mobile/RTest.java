/*
 * Robolectric tests that check the generated R ids against the packaged resources: every id must
 * map back to its own name, the manifest must use those ids for label, icon and theme, and the
 * splash theme, raw fonts and router images must resolve. Tests share the application and its
 * Resources, and only the splash test changes state, by setting a theme.
 */
package com.lanrovo.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.VectorDrawable;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void everyIdResolvesToItsResource() throws Exception {
    // Reflection walks each nested class of R and reads each static int id with getInt(null).
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        // R turns dots in style names into underscores, so Theme_App_SplashScreen is compared as
        // style/Theme.App.SplashScreen.
        String name = type.getSimpleName().equals("style") ? field.getName().replace('_', '.') : field.getName();
        assertEquals("com.lanrovo.mobile:" + type.getSimpleName() + "/" + name, res.getResourceName(field.getInt(null)));
      }
    }
    // This id must have no resource, so the name lookup throws instead of returning a name.
    assertThrows(Resources.NotFoundException.class, () -> res.getResourceName(0x7f120002));
  }

  @Test
  public void applicationTakesLabelIconAndThemeFromTheManifest() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals(app.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
    assertEquals("Mobile", app.getString(R.string.app_name));
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertTrue(app.getDrawable(info.icon) instanceof AdaptiveIconDrawable);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void splashScreenThemeResolvesItsResources() {
    app.setTheme(R.style.Theme_App_SplashScreen);
    TypedArray values = app.obtainStyledAttributes(new int[] {
        android.R.attr.windowSplashScreenBackground,
        android.R.attr.windowSplashScreenAnimatedIcon,
        android.R.attr.editTextBackground});
    // Indexes follow the attribute array above, and the second argument is returned when the theme
    // lacks that attribute.
    assertEquals(app.getColor(R.color.splashscreen_background), values.getColor(0, 0));
    assertEquals(R.drawable.splashscreen_logo, values.getResourceId(1, 0));
    assertEquals(R.drawable.rn_edit_text_material, values.getResourceId(2, 0));
    // Returns the array to the pool, so it must not be read after this.
    values.recycle();
  }

  @Test
  public void devServerIsOnThisMachine() {
    assertEquals("localhost", app.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void fontsOfEachPackageAreTrueType() throws Exception {
    for (int id : new int[] {
        R.raw.node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_antdesign,
        R.raw.node_modules_expogooglefonts_inter_400regular_inter_400regular,
        R.raw.node_modules_expogooglefonts_materialsymbols_400regular_materialsymbols_400regular}) {
      // The stream is closed after each font, and readNBytes returns fewer than four bytes for a
      // shorter file, which fails the comparison.
      try (InputStream font = res.openRawResource(id)) {
        assertArrayEquals(new byte[] {0, 1, 0, 0}, font.readNBytes(4));
      }
    }
  }

  @Test
  public void routerImagesLoad() {
    assertTrue(app.getDrawable(R.drawable.node_modules_exporouter_assets_arrow_down) instanceof BitmapDrawable);
    assertTrue(app.getDrawable(R.drawable.node_modules_exporouter_assets_arrow_right) instanceof VectorDrawable);
  }
}
