package unnamed

/** Other names of the one settings store, UserPrefs. */
typealias UserConfig = UserPrefs
/**
 * Each alias is the same type as UserPrefs, so constructing any of them builds a UserPrefs.
 */
typealias UserStore = UserPrefs
typealias AppSettings = UserPrefs
typealias AppPreferences = UserPrefs
typealias CollectionPrefs = UserPrefs
typealias ThemeModePreference = UserPrefs
typealias StickyPrefs = UserPrefs
typealias ScanPreferences = UserPrefs
