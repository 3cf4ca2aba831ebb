package app.data;

// the lyrics of the song that the lyrics screen shows, shared by its three fragments
public class LyricsHolder {
    private static final LyricsHolder INSTANCE = new LyricsHolder();

    public String hangeul;
    public String romanization;
    public String english;

    public static LyricsHolder getInstance() {
        return INSTANCE;
    }
}
