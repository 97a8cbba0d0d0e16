package config;

/**
 * Stand-in for Firebase remote config's settings and their builder (the stand-in has no server, so
 * there is nothing to set).
 */
public class RemoteConfigSettings {
    public static class RemoteConfigSettingsBuilder {
        public RemoteConfigSettings build() {
            return new RemoteConfigSettings();
        }
    }
}
