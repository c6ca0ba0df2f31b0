/*
 * Fixed table of selectable regions, each pairing a display-name string resource with a
 * language-region code. Its eleven entries are built once when the class loads, in the order
 * shown, with worldwide first.
 */
package app.download;

import com.weltanor.dailywallpaper.R;
import com.weltanor.dailywallpaper.models.Country;

import java.util.List;

public abstract class Countries {
    public static final List<Country> countries;

    static {
        countries = kotlin.collections.CollectionsKt.listOf(new Country[]{new Country(R.string.worldwide, "en-Ww"), new Country(R.string.australia, "en-AU"), new Country(R.string.canada, "en-CA"), new Country(R.string.france, "fr-FR"), new Country(R.string.germany, "de-DE"), new Country(R.string.india, "en-IN"), new Country(R.string.japan, "ja-JP"), new Country(R.string.china, "zh-CN"), new Country(R.string.spain, "es-ES"), new Country(R.string.united_kingdom, "en-GB"), new Country(R.string.usa, "en-US")});
    }
}
