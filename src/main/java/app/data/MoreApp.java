package app.data;

// another app, as AppDatabase.getMoreApps reads it: the icon is PNG bytes
public class MoreApp {
    public final String id;
    public final String name;
    public final String link;
    public final byte[] icon;

    public MoreApp(String id, String name, String link, byte[] icon) {
        this.id = id;
        this.name = name;
        this.link = link;
        this.icon = icon;
    }
}
