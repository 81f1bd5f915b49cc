/*
 * Robolectric tests that check every resource id declared in R against the app's resources: each
 * id must resolve to the resource of the same type and name, and each kind must load. A reflection
 * helper turns one nested R class into an array of its id values, and each test loops over that
 * array. The context and resources fields come from the Robolectric application.
 */
package com.meizu.ads.plugins.mintegral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class RTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    /**
     * Reads each declared field statically with getInt(null), so every field of the given class
     * must be a static int constant, or the call throws.
     */
    private static int[] ids(Class<?> type) throws IllegalAccessException {
        Field[] fields = type.getDeclaredFields();
        int[] ids = new int[fields.length];
        for (int i = 0; i < fields.length; i++) {
            ids[i] = fields[i].getInt(null);
        }
        return ids;
    }

    @Test
    public void everyFieldNamesAResourceOfItsTypeAndName() throws IllegalAccessException {
        int count = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                // Builds the expected qualified name, e.g.
                // package:string/mintegral_reward_install, so an id that points at another type or
                // name fails here.
                assertEquals(R.class.getPackage().getName() + ":" + type.getSimpleName() + "/" + field.getName(),
                        resources.getResourceName(field.getInt(null)));
                count++;
            }
        }
        // Pins the total field count across all nested R classes, so adding or removing a resource
        // without updating this number fails.
        assertEquals(234, count);
    }

    @Test
    public void stringsColoursAndDimensAreRead() throws IllegalAccessException {
        // Strings must be non-empty and dimensions positive; colours only have to resolve, since a
        // throwing getColor is the failure.
        for (int id : ids(R.string.class)) {
            assertTrue(resources.getString(id).length() > 0);
        }
        for (int id : ids(R.color.class)) {
            resources.getColor(id, null);
        }
        for (int id : ids(R.dimen.class)) {
            assertTrue(resources.getDimension(id) > 0);
        }
        assertEquals("Install", resources.getString(R.string.mintegral_reward_install));
        assertEquals(Color.WHITE, resources.getColor(R.color.mintegral_reward_white, null));
        assertEquals(16f, resources.getDimension(R.dimen.mintegral_video_common_alertview_title_size), 0f);
    }

    @Test
    public void everyLayoutInflates() throws IllegalAccessException {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int id : ids(R.layout.class)) {
            assertNotNull(inflater.inflate(id, null));
        }
    }

    @Test
    public void everyDrawableLoads() throws IllegalAccessException {
        for (int id : ids(R.drawable.class)) {
            assertNotNull(context.getDrawable(id));
        }
    }

    @Test
    public void themesBringTheirParentsAttributes() {
        // Indexes 0 and 1 of each TypedArray follow the order of this array.
        int[] attrs = {android.R.attr.windowIsTranslucent, android.R.attr.windowFullscreen};
        TypedArray transparent = new ContextThemeWrapper(context, R.style.mintegral_transparent_theme)
                .obtainStyledAttributes(attrs);
        // The default of false makes a theme that lacks windowIsTranslucent fail rather than pass.
        assertTrue(transparent.getBoolean(0, false));
        TypedArray reward = new ContextThemeWrapper(context, R.style.mintegral_reward_theme)
                .obtainStyledAttributes(attrs);
        assertTrue(reward.getBoolean(1, false));
    }

    @Test
    public void animsLoadAndXmlsParseToTheirRoots() throws Exception {
        for (int id : ids(R.anim.class)) {
            assertNotNull(AnimationUtils.loadAnimation(context, id));
        }
        assertEquals("paths", root(R.xml.mtg_provider_paths));
        assertEquals("network-security-config", root(R.xml.network_security_config));
    }

    private String root(int id) throws Exception {
        XmlResourceParser parser = resources.getXml(id);
        // Passes over the document-start event and any prolog until the first start tag, whose
        // name is then the root element's.
        while (parser.next() != XmlPullParser.START_TAG) {
            // skips to the root element
        }
        return parser.getName();
    }
}
