package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

    /**
     * The hour of a local timestamp such as "2018-06-01T14:00:00", as "14"; empty when it can't be
     * read.
     */
    public static String parseHour(String timestampLocal) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            return new SimpleDateFormat("HH", Locale.US).format(in.parse(timestampLocal));
        } catch (ParseException e) {
            return "";
        }
    }
}
