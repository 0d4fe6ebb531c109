package flags;

public class AppFlags {
    // Whether the user has already given a good rating (read from prefs at start).
    public static boolean isGiveHaoping;
}
