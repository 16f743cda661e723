/*
 * Supplies the card game's user-facing strings in English or Persian, chosen by a shared language
 * index. initLanguage sets that index from the device locale and time zone. getText,
 * getTextWithArgs and getNameList read the index on each call and pass it to lookup or nameList,
 * which switch on a TextKey and return one literal per language. lookup covers labels, messages,
 * rules text and setting names, while nameList returns arrays of player names. Any index other
 * than 0 yields Persian, and a key a method does not handle yields an empty string or an empty
 * array instead of an error.
 */
package app.text;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Abstract and made only of static members, so it is used without instances. The enum and the two
 * switches must stay in step: a new key with no case in lookup or nameList silently resolves to ""
 * or to an empty array.
 */
public abstract class Strings {

    /**
     * Keys are matched by constant name in the switch statements of lookup and nameList, so the
     * spelling used here, such as press_agin_to_exit, is the spelling callers must use. male_names
     * and female_names have cases only in nameList; passed to lookup they fall to its default and
     * give "".
     */
    public enum TextKey {
        start,
        continue_game,
        how_to_play,
        how_to_play_text,
        settings,
        share,
        you_won,
        you_lose,
        invalid_card,
        you,
        share_using,
        press_agin_to_exit,
        four_players,
        two_players,
        rate_text,
	update_text,
	update,
        not_yet,
        male_names,
        female_names,
        play_store,
        cafebazaar,
        myket,
        later,
        rate,
        game_rules,
        privacy_policy,
        game_rules_text,
        consent,
        points_us,
        points_them,
        turn,
        /**
         * There are ten numbered round labels, round_1 to round_10, and then last_round; any other
         * round needs a new key and a new case in lookup.
         */
        round_1,
        round_2,
        round_3,
        round_4,
        round_5,
        round_6,
        round_7,
        round_8,
        round_9,
        round_10,
        last_round,
        score_dialog_dismiss,
        no_saved_game,
        seven_clubs,
        ten_of_diamonds,
        two_of_clubs,
        jack,
        ace,
        sour,
        very_slow,
        slow,
        normal,
        fast,
        very_fast,
        game_settings,
        game_speed,
        sours_remove,
        jack_sour,
        last_card_sour,
        last_hand_sour,
        max_score,
        sound_settings,
        sfx_enabled,
        gfx_settings,
        cards_background,
        game_background,
        bazaar_not_installed,
        myket_not_installed,
        and,
        return_to_main_menu
    }

    // 0 = English, 1 = Persian
    public static int languageIndex = 0;

    /**
     * Returns the text for key in the language given by the languageIndex parameter, which shadows
     * the static field, so this method ignores the shared setting. Every case is a two-way choice
     * between an English and a Persian literal. Only rate_text reads values. A null key makes the
     * enum switch throw NullPointerException.
     */
    public static String lookup(int languageIndex, TextKey key, String... values) {
        switch(key) {
            case start:
            // The test is only languageIndex == 0, so 1, 2 or -1 all select the Persian text.
            return (languageIndex == 0) ? "Start" : "شروع بازی";
            case two_players:
            return (languageIndex == 0) ? "1 vs 1" : "بازی 2 نفره";
            case four_players:
            return (languageIndex == 0) ? "2 vs 2" : "بازی 4 نفره";
            case continue_game:
            return (languageIndex == 0) ? "Continue" : "ادامه بازی قبلی";
            case how_to_play:
            return (languageIndex == 0) ? "How to Play" : "راهنمای بازی";
            case how_to_play_text:
            // Returns the whole rules text as one string with embedded line breaks. For example, a
            // played 7 can take a table 4 because 7 + 4 = 11. The English and Persian versions
            // state the same rules, so an edit to one needs the same edit to the other.
            return (languageIndex == 0)
            ? "Each turn, play one card from your hand onto the table.\n\n"
                + "• A number card or an ace (1) takes table cards whose ranks add up to 11 with it.\n"
                + "• A jack takes every table card but the queens and kings.\n"
                + "• A queen takes one other queen, and a king one other king.\n"
                + "• A capture that clears the table is a soor of 5 points, except a jack's: a jack's capture is a soor only when it takes a single jack, for 10 points, and only with Jack Sour on in the settings.\n\n"
                + "Each hand scores 7 points for more than six clubs, 2 for the 2 of clubs, 3 for the 10 of diamonds, "
                + "1 for each jack and ace, and the soors. Cards left on the table go to the last capturer. "
                + "The game ends when a side reaches the max score."
                : "در هر نوبت یک کارت از دستتان را روی زمین بازی کنید.\n\n"
                + "• کارت عددی یا آس (۱) کارت‌هایی از زمین را برمی‌دارد که جمعشان با خودش ۱۱ شود.\n"
                + "• سرباز همه کارت‌های زمین جز بی‌بی و شاه را برمی‌دارد.\n"
                + "• بی‌بی یک بی‌بی دیگر و شاه یک شاه دیگر را برمی‌دارد.\n"
                + "• برداشتنی که زمین را خالی کند سور است و ۵ امتیاز دارد، جز برداشت سرباز: سرباز تنها وقتی سور می‌کند که فقط یک سرباز بردارد، با ۱۰ امتیاز، و فقط وقتی سور سرباز در تنظیمات روشن باشد.\n\n"
                + "در هر دست بیش از شش خاج ۷ امتیاز، ۲ خاج ۲ امتیاز، ۱۰ خشت ۳ امتیاز، هر سرباز و آس ۱ امتیاز دارد و سورها هم حساب می‌شوند. "
                + "کارت‌های مانده روی زمین به آخرین برنده می‌رسد. "
                + "بازی وقتی تمام می‌شود که یک طرف به امتیاز پایان بازی برسد.";
            case game_settings:
            return (languageIndex == 0) ? "Game Settings" : "تنظیمات بازی";
            case settings:
            return (languageIndex == 0) ? "App Settings" : "تنظیمات برنامه";
            case share:
            return (languageIndex == 0) ? "Share Download Link" : "ارسال لینک دانلود";
            case you_won:
            return (languageIndex == 0) ? "You won!" : "شما برنده شدید!";
            case you_lose:
            return (languageIndex == 0) ? "You lose :(" : "شما باختید :(";
            case you:
            return (languageIndex == 0) ? "You" : "شما";
            case invalid_card:
            return (languageIndex == 0) ? "Invalid card" : "کارت غیر مجاز";
            case share_using:
            return (languageIndex == 0) ? "Share using" : "ارسال توسط";
            case press_agin_to_exit:
            return (languageIndex == 0) ? "Press again to exit" : "دوباره فشار دهید تا خارج شوید";
            case rate_text:
            // Inserts values[0] as the store name. The caller must pass at least one value: with
            // none, values[0] throws ArrayIndexOutOfBoundsException, which is what
            // getText(rate_text) does because it passes no arguments. Extra values are ignored,
            // and a null element is concatenated as "null". Example: getTextWithArgs(rate_text,
            // "X") ends with "leaving a review on X. Thank you!".
            return (languageIndex == 0)
            ? "Hello!\n\nIf you enjoyed the game, please support us by leaving a review on "
                + values[0] + ". Thank you!"
                : "سلام!\n\nلطفا در صورتی که از بازی خوشتون اومده با ارسال نظر در " + values[0] + " ازش حمایت کنید. ممنون";
                case update_text:
                return (languageIndex == 0) ? "A new version of the game is available." : "یک نسخه جدید برای بازی وجود دارد.";
                case update: return (languageIndex == 0) ? "Update" : "بروزرسانی";
                case bazaar_not_installed: return (languageIndex == 0) ? "Bazaar is not installed" : "برنامه کافه بازار را نصب ندارید";
                case myket_not_installed: return (languageIndex == 0) ? "Myket is not installed" : "برنامه مایکت را نصب ندارید";
                case not_yet: return (languageIndex == 0) ? "Later" : "فعلا نه";
                case play_store: return (languageIndex == 0) ? "Play Store" : "پلی استور";
                case cafebazaar: return (languageIndex == 0) ? "Bazaar" : "کافه بازار";
                case myket: return (languageIndex == 0) ? "Myket" : "مایکت";
                case later: return (languageIndex == 0) ? "Later" : "تمایلی ندارم";
                case rate: return (languageIndex == 0) ? "Rate Now" : "نظر می\u200cدهم";
                case privacy_policy: return (languageIndex == 0) ? "Privacy Policy" : "حریم خصوصی";
	            // Each language is one long literal with no line breaks, so any layout depends on
	            // the widget that shows it.
	            case game_rules_text: return (languageIndex == 0) ? "Based on Fatwa No. 1125 from the Supreme Leader regarding playing with gambling tools on a computer: \"If the game is between two people, it is considered gambling. If it is played alone and does not lead to corruption, there is no problem.\" Since your opponent(s) in this game are artificial intelligence (you are not playing with another person online), this game is not considered gambling. Followers of other esteemed religious authorities should refer to the fatwa of their respective Marja'." : "بنا بر استفتای شماره 1125 از مقام معظم رهبری درباره بازی با آلات قمار با رایانه «اگر بازی بین دو نفر باشد، حکم بازی با آلات قمار را دارد و اگر به تنهایی بازی می کند در صورتیکه مفسده ای بر آن مترتب نباشد، اشکال ندارد». از آنجا که حریف (حریفان) شما در این بازی هوش مصنوعی می باشد (با فرد دیگری بصورت آنلاین بازی نمی کنید) این بازی شامل قمار نمی باشد. مقلدین سایر مراجع معظم می توانند به فتوای مرجع تقلید خود مراجعه نمایند.";
	            case game_rules: return (languageIndex == 0) ? "Game Rules" : "قوانین بازی";
	            case consent: return (languageIndex == 0) ? "Consent" : "خواندم";
                // The English labels carry leading and trailing spaces that the Persian labels do
                // not, so trimming them changes what is displayed.
                case points_us: return (languageIndex == 0) ? "    Us    " : "امتیاز ما";
                case points_them: return (languageIndex == 0) ? "   Them   " : "امتیاز حریف";
                // Ends with a colon and a space, so the caller appends the value after it.
                case turn: return (languageIndex == 0) ? "Turn : " : "نوبت : ";
                case round_1: return (languageIndex == 0) ? "1st Round" : "دست اول";
                case round_2: return (languageIndex == 0) ? "2nd Round" : "دست دوم";
                case round_3: return (languageIndex == 0) ? "3rd Round" : "دست سوم";
                case round_4: return (languageIndex == 0) ? "4th Round" : "دست چهارم";
                case round_5: return (languageIndex == 0) ? "5th Round" : "دست پنجم";
                case round_6: return (languageIndex == 0) ? "6th Round" : "دست ششم";
                case round_7: return (languageIndex == 0) ? "7th Round" : "دست هفتم";
                case round_8: return (languageIndex == 0) ? "8th Round" : "دست هشتم";
                case round_9: return (languageIndex == 0) ? "9th Round" : "دست نهم";
                case round_10: return (languageIndex == 0) ? "10th Round" : "دست دهم";
                case last_round: return (languageIndex == 0) ? "Last Round" : "دست آخر";
                case score_dialog_dismiss: return (languageIndex == 0) ? "Continue" : "ادامه بازی";
                case no_saved_game: return (languageIndex == 0) ? "There is no saved game" : "بازی ذخیره شده وجود ندارد";

                // These six labels name the scoring categories described in how_to_play_text: more
                // than six clubs, the 10 of diamonds, the 2 of clubs, jacks, aces and sours.
                case seven_clubs: return (languageIndex == 0) ? "7 Clubs" : "هفت خاج";
                case ten_of_diamonds: return (languageIndex == 0) ? "10-D" : "10 لو";
                case two_of_clubs: return (languageIndex == 0) ? "2-C" : "2 لو";
                case jack: return (languageIndex == 0) ? "Jack" : "سرباز";
                case ace: return (languageIndex == 0) ? "Ace" : "آس";
                case sour: return (languageIndex == 0) ? "Sour" : "سور";

                // The five speed labels run from slowest to fastest.
                case very_slow: return (languageIndex == 0) ? "Very slow" : "خیلی آهسته";
                case slow: return (languageIndex == 0) ? "Slow" : "آهسته";
                case normal: return (languageIndex == 0) ? "Normal" : "معمولی";
                case fast: return (languageIndex == 0) ? "Fast" : "سریع";
                case very_fast: return (languageIndex == 0) ? "Very fast" : "خیلی سریع";
                case game_speed: return (languageIndex == 0) ? "Game Speed" : "سرعت بازی";
                // These keys label the game options; jack_sour is the setting that
                // how_to_play_text names as the condition for a jack's 10-point soor.
                case sours_remove: return (languageIndex == 0) ? "Sours cancel each other" : "حذف سورهای حریف درصورت سور زدن";
                case jack_sour: return (languageIndex == 0) ? "Jack Sour" : "سور سرباز";
                case last_card_sour: return (languageIndex == 0) ? "Last card Sour" : "سور در برگ آخر";
                case last_hand_sour: return (languageIndex == 0) ? "Last hand Sour" : "سور در دست آخر";
                case max_score: return (languageIndex == 0) ? "Max score" : "امتیاز پایان بازی";
                case sound_settings: return (languageIndex == 0) ? "Sound Settings" : "تنظیمات صدا";
                case sfx_enabled: return (languageIndex == 0) ? "Sound effects" : "پخش افکت های بازی";
                case gfx_settings: return (languageIndex == 0) ? "Graphic Settings" : "تنظیمات گرافیکی";
                case cards_background: return (languageIndex == 0) ? "Cards background" : "طرح پشت کارت ها";
                case game_background: return (languageIndex == 0) ? "Game background" : "طرح پس زمینه بازی";
	    case and: return (languageIndex == 0) ? "and" : "و";
	    case return_to_main_menu: return (languageIndex == 0) ? "Return to Main Menu" : "بازگشت به منوی اصلی";
            // Reached by male_names and female_names, and by any key added to the enum without a
            // case here.
            default: return "";
        }
    }

    /**
     * Reads the static languageIndex at call time, so text fetched before initLanguage runs is
     * English. It passes an empty values array, so it must not be used for rate_text.
     */
    public static String getText(TextKey key) {
        return lookup(languageIndex, key);
    }

    /**
     * Forwards values unchanged to lookup; only rate_text uses them, and it needs at least one.
     */
    public static String getTextWithArgs(TextKey key, String... values) {
        return lookup(languageIndex, key, values);
    }

    /**
     * Uses the current static languageIndex, so the name language follows the same setting as the
     * rest of the text.
     */
    public static String[] getNameList(TextKey key) {
        return nameList(languageIndex, key);
    }


/**
 * Returns the JVM default time zone ID; isPersianLocale checks this ID together with the Calendar
 * one.
 */
private static String defaultTimeZoneId() {
    return TimeZone.getDefault().getID();
}

/**
 * Returns the ID of the time zone of a new Calendar instance; isPersianLocale joins it with the
 * default ID and checks both.
 */
private static String calendarTimeZoneId() {
    return Calendar
        .getInstance()
        .getTimeZone()
        .getID();
}


    /**
     * Overwrites any value assigned to languageIndex earlier. Until it is called, the field keeps
     * its initial 0, so all text is English.
     */
    public static void initLanguage() {
        languageIndex = isPersianLocale() ? 1 : 0;
    }

    // Persian if the device language is "fa", otherwise decided by a Tehran or Kabul time zone
    private static boolean isPersianLocale() {
        // Stays false, meaning English, unless the language check or the time zone check succeeds.
        boolean result = false;
        String language =
        Locale.getDefault()
            .getLanguage();
            // Lower-casing makes the comparison with "fa" independent of the case of the language
            // code.
            String languageSimpleName = language.toLowerCase();
            if (languageSimpleName.equals("fa")) {
                result = true;
            } else {
                // Joins both zone IDs so that a match in either one counts. For example,
                // "Asia/Tehran" and "UTC" give "asia/tehran utc", which contains "tehran". The
                // check is a substring search, so any zone ID containing "tehran" or "kabul"
                // selects Persian.
                String zoneIds = (defaultTimeZoneId() + " " + calendarTimeZoneId()).toLowerCase();
                if (zoneIds.contains("tehran") || zoneIds.contains("kabul")) {
                    result = true;
                }
            }
            return result;
        }

        /**
         * Builds a new array on every call, so a caller may change the returned array without
         * affecting later calls. List lengths differ by language, so a caller must index within
         * the returned length and not rely on a fixed count.
         */
        public static String[] nameList(int languageIndex, TextKey key) {
            switch(key) {

                // Holds 40 English male names and 41 Persian ones.
                case male_names:
                return (languageIndex == 0)
                ? new String[] {
                    "James",
                    "John",
                    "Robert",
                    "Michael",
                    "William",
                    "David",
                    "Richard",
                    "Joseph",
                    "Charles",
                    "Thomas",
                    "Christopher",
                    "Daniel",
                    "Matthew",
                    "Anthony",
                    "Mark",
                    "Donald",
                    "Paul",
                    "Steven",
                    "Andrew",
                    "Kenneth",
                    "Joshua",
                    "Kevin",
                    "Brian",
                    "George",
                    "Edward",
                    "Ronald",
                    "Timothy",
                    "Jason",
                    "Jeffrey",
                    "Ryan",
                    "Jacob",
                    "Gary",
                    "Nicholas",
                    "Eric",
                    "Jonathan",
                    "Stephen",
                    "Larry",
                    "Justin",
                    "Scott",
                    "Brandon"
                }
                : new String[] {
                    "امیرعلی",
                    "ابوالفضل",
                    "امیرحسین",
                    "علی",
                    "امیرمحمد",
                    "محمد",
                    "مهدی",
                    "حسین",
                    "محمدمهدی",
                    "محمدرضا",
                    "امیررضا",
                    "علیرضا",
                    "رضا",
                    "بنیامین",
                    "پارسا",
                    "طاها",
                    "محمدامین",
                    "ماهان",
                    "کیان",
                    "پرهام",
                    "آریا",
                    "متین",
                    "دانیال",
                    "احسان",
                    "سجاد",
                    "حسام",
                    "یوسف",
                    "آرش",
                    "عباس",
                    "هومن",
                    "شایان",
                    "حسن",
                    "بابک",
                    "مرتضی",
                    "میلاد",
                    "مصطفی",
                    "اکبر",
                    "احمد",
                    "مسعود",
                    "مجید",
                    "حامد"
                };

                // Holds 40 English female names but only 33 Persian ones, so an index that is
                // valid for the English list can be out of range for the Persian list.
                case female_names:
                return (languageIndex == 0)
                ? new String[] {
                    "Mary",
                    "Patricia",
                    "Jennifer",
                    "Linda",
                    "Elizabeth",
                    "Barbara",
                    "Susan",
                    "Jessica",
                    "Sarah",
                    "Karen",
                    "Nancy",
                    "Margaret",
                    "Lisa",
                    "Betty",
                    "Sandra",
                    "Ashley",
                    "Dorothy",
                    "Kimberly",
                    "Emily",
                    "Donna",
                    "Michelle",
                    "Carol",
                    "Amanda",
                    "Melissa",
                    "Deborah",
                    "Stephanie",
                    "Rebecca",
                    "Laura",
                    "Sharon",
                    "Cynthia",
                    "Kathleen",
                    "Amy",
                    "Shirley",
                    "Angela",
                    "Helen",
                    "Anna",
                    "Brenda",
                    "Pamela",
                    "Nicole",
                    "Ruth"
                }
                : new String[] {
                    "فاطمه",
                    "زهرا",
                    "ستایش",
                    "هستی",
                    "ریحانه",
                    "مریم",
                    "مبینا",
                    "نرگس",
                    "کوثر",
                    "معصومه",
                    "مهسا",
                    "نیایش",
                    "کیمیا",
                    "باران",
                    "رها",
                    "بهار",
                    "عسل",
                    "سارا",
                    "هانیه",
                    "الناز",
                    "نیکا",
                    "نسترن",
                    "نیوشا",
                    "یلدا",
                    "نادیا",
                    "نگار",
                    "میترا",
                    "نگین",
                    "نیکی",
                    "مینا",
                    "نیلوفر",
                    "شکیبا",
                    "نسرین"
                };
            }
            // Any key other than the two name keys gives an array of length 0; a caller that picks
            // a random index must check the length first.
            return new String[] {};
        }
    }
