package i.h;

/**
 * Stand-in for the shrunk game-analytics library's table of event-name parts (see i.b): the
 * level key's prefix, and the outcome parts AnalyticsManager passes with ad, box star, sign-in,
 * slot and rate events.
 */
public class b {
    public static String a = "level";
    public static String c = "success";
    public static String d = "fail";
    public static String e = "open";
    public static String f = "close";
    public static String g = "free";
    public static String h = "video";
}
