/*
 * Drives the card game through Robolectric the way a player would. Each test opens the menu, picks
 * a mode in the new-game dialog and opens the GameActivity intent the menu started, then waits on
 * the game's own state with Screens.runUntil before acting. Helpers reach into the Game view's
 * public fields (players, hands, deck, table grid) to set up a position; setTable and give first
 * pull chosen cards out of every hand and the deck. Tests then either click card views like a user
 * or call game methods directly (findCombinations, collectCards, stepRunnable), and check scores,
 * dialogs, the save file and settings. Settings are written before start, and the human always
 * holds the last seat.
 */
package ir.lorlevio.pasoor.ui.customViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ads.InterstitialAds;
import app.game.cards.Card;
import app.game.cards.Player;
import app.prefs.Preferences;
import app.text.FileHelper;
import dialogs.ResultDialog;
import dialogs.ScoresDialog;
import ir.lorlevio.pasoor.R;
import ir.lorlevio.pasoor.Screens;
import ir.lorlevio.pasoor.ui.GameActivity;
import ir.lorlevio.pasoor.ui.MainActivity;

/** A whole game, from the menu to the result, as a player goes through it. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Kept so a test can pause, stop and destroy the game screen, as continueRestoresASavedGame
     * does before reopening it from the menu; open() replaces it together with activity and game.
     */
    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    /**
     * The activity's R.id.game_layout view; tests read and set its public fields directly, so
     * every helper below works on whichever game open() loaded last.
     */
    private Game game;

    private static Preferences prefs() {
        // Settings written here before start() are the ones the next game is expected to pick up,
        // which is why tests write them first.
        return Preferences.get(RuntimeEnvironment.getApplication());
    }

    private static MainActivity menu() {
        // setup() takes the menu through create, start, resume and visible, so its buttons answer
        // performClick.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void open(Intent intent) {
        // The intent is the one the menu itself started, so the game's mode or restore request
        // comes from the app's code rather than from the test.
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        activity = controller.get();
        game = activity.findViewById(R.id.game_layout);
    }

    /** Menu, the new game dialog, then the chosen game. */
    private void start(String choice) {
        MainActivity main = menu();
        main.findViewById(R.id.new_game).performClick();
        // choice is the visible text of an option in the new-game dialog, such as "1 vs 1" or "2
        // vs 2"; the click is expected to start GameActivity, whose intent is taken next.
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice).performClick();
        open(shadowOf(main).getNextStartedActivity());
    }

    private void untilHumanTurn() {
        // Tests wait for waitingForHumanPlay before clicking a card or setting up the position the
        // human will play into.
        Screens.runUntil("the human's turn", () -> game.waitingForHumanPlay);
    }

    private Player player(int index) {
        // players holds plain Objects, hence the cast; seat numbers start at 0.
        return (Player) game.players.get(index);
    }

    private Player human() {
        // The human has the last seat: 1 in "1 vs 1", 3 in "2 vs 2".
        return player(game.numPlayers - 1);
    }

    private List<Card> table() {
        // Reads the grid row by row and skips empty cells, so a table set with setTable(a, b, c)
        // reads back as [a, b, c].
        List<Card> cards = new ArrayList<>();
        for (Card[] row : game.tableCards) {
            for (Card card : row) {
                if (card != null) {
                    cards.add(card);
                }
            }
        }
        return cards;
    }

    /** Takes the cards out of every hand, pile and the deck, and lays them on the table. */
    private void setTable(Card... cards) {
        // Removing the cards from every hand and the deck first keeps each card in a single place
        // once it is on the table; the grid is cleared next, so setTable() with no cards empties
        // it.
        for (Object p : game.players) {
            ((Player) p).hand.removeAll(Arrays.asList(cards));
        }
        game.deck.removeAll(Arrays.asList(cards));
        for (Card[] row : game.tableCards) {
            Arrays.fill(row, null);
        }
        for (int i = 0; i < cards.length; i++) {
            // Fills row by row: with 4 columns, for instance, the sixth card (i = 5) lands at row
            // 1, column 1; more cards than tableRows × tableColumns would run past the grid.
            game.tableCards[i / game.tableColumns][i % game.tableColumns] = cards[i];
        }
    }

    /** Moves the card from wherever it is to the front of the human's hand. */
    private void give(Card card) {
        // Removing it everywhere first means a card already in the human's hand is moved, not
        // doubled.
        for (Object p : game.players) {
            ((Player) p).hand.remove(card);
        }
        game.deck.remove(card);
        // Index 0, so hand.get(1) is still some other card.
        human().hand.add(0, card);
    }

    private static List<Card> cards(Card... cards) {
        return Arrays.asList(cards);
    }

    @Test
    public void newGameSeatsThePlayersDrawsTheLeaderAndDeals() {
        start("1 vs 1");
        assertEquals("You", activity.nameSouth.getText().toString());
        assertEquals(player(0).name, activity.nameNorth.getText().toString());
        assertEquals(View.GONE, activity.eastLayout.getVisibility());
        // The leader draw is over by the ground deal: the drawn card is then an ace and the turn
        // has been set to the starting seat.
        Screens.runUntil("the ground deal", () -> game.state == Game.GameState.DEAL_GROUND_CARDS);
        assertEquals(1, game.currentCard.rank);
        assertEquals(game.startTurn, game.turn);
        Card jack = null;
        // Finds a jack still in the deck, trying suits upward from HEARTS, and puts it on top so
        // it would be the first ground card; the checks below expect it kept off the table and
        // left in the deck.
        for (int suit = Card.HEARTS; jack == null; suit++) {
            jack = game.deck.contains(Card.of(suit, 11)) ? Card.of(suit, 11) : null;
        }
        game.deck.remove(jack);
        game.deck.add(0, jack);
        Screens.runUntil("play starts", () -> game.waitingForHumanPlay || game.state == Game.GameState.RUNNING);
        assertEquals(4, player(0).hand.size());
        assertEquals(4, human().hand.size());
        assertEquals(4, table().size());
        assertFalse(table().contains(jack));
        assertTrue(game.deck.contains(jack));
        // 52 − 12: four cards to each of the two hands and four to the table.
        assertEquals(52 - 12, game.deck.size());

        // A second game in the same test: start() builds a new menu and activity and replaces
        // controller, activity and game.
        start("2 vs 2");
        // Seating for four: seat 0 east, 1 north, 2 west, and the human, seat 3, south.
        assertEquals(player(0).name, activity.nameEast.getText().toString());
        assertEquals(player(1).name, activity.nameNorth.getText().toString());
        assertEquals(player(2).name, activity.nameWest.getText().toString());
        assertEquals(View.VISIBLE, activity.westLayout.getVisibility());
        Screens.runUntil("play starts", () -> game.waitingForHumanPlay || game.state == Game.GameState.RUNNING);
        for (int i = 0; i < 4; i++) {
            assertEquals(4, player(i).hand.size());
        }
        // 52 − 20: four hands of four and four table cards.
        assertEquals(52 - 20, game.deck.size());
    }

    @Test
    public void theHumanPlaysByTappingOnlyOnTurnAndTheAiAnswers() {
        start("1 vs 1");
        untilHumanTurn();
        // A lone king leaves the 5 no capture, so playing it lays it on the table, as the last
        // check expects.
        setTable(Card.of(Card.HEARTS, 13));
        Card played = Card.of(Card.SPADES, 5);
        give(played);
        // A tap on an AI card must not play it; the first tap on the human's own card plays it,
        // and a second tap before the AI answers is ignored, so other stays in hand.
        int aiCards = player(0).hand.size();
        int humanCards = human().hand.size();
        ((Card) player(0).hand.get(0)).view.performClick();
        assertEquals(aiCards, player(0).hand.size());
        played.view.performClick();
        Card other = (Card) human().hand.get(1);
        other.view.performClick();
        Screens.runUntil("the AI plays", () -> player(0).hand.size() == aiCards - 1);
        assertEquals(humanCards - 1, human().hand.size());
        assertTrue(human().hand.contains(other));
        assertTrue(table().contains(played));
    }

    @Test
    public void capturesFollowTheRules() {
        start("1 vs 1");
        untilHumanTurn();
        Card four = Card.of(Card.CLUBS, 4), seven = Card.of(Card.HEARTS, 7), three = Card.of(Card.SPADES, 3),
                otherFour = Card.of(Card.DIAMONDS, 4), queen = Card.of(Card.HEARTS, 12), king = Card.of(Card.SPADES, 13);
        setTable(four, seven, three, otherFour, queen, king);
        // findCombinations takes a list holding the played card. The 4 of clubs makes 11 two ways,
        // 4 + 7 and 4 + 3 + 4, giving exactly two groups; the queen and king join neither.
        List combos = game.findCombinations(new ArrayList<>(cards(four)));
        assertEquals(2, combos.size());
        assertTrue(game.containsGroup(combos, cards(four, seven)));
        assertTrue(game.containsGroup(combos, cards(four, three, otherFour)));

        Card jack = Card.of(Card.CLUBS, 11);
        // The jack's group holds the played jack, the 7 and the other jack but leaves the queen.
        setTable(jack, seven, queen, Card.of(Card.DIAMONDS, 11));
        assertEquals(cards(jack, seven, Card.of(Card.DIAMONDS, 11)), game.findCombinations(new ArrayList<>(cards(jack))).get(0));

        Card otherQueen = Card.of(Card.CLUBS, 12);
        setTable(otherQueen, queen, king, Card.of(Card.HEARTS, 13));
        // A queen pairs only with a queen: the one group is the played queen and the queen of
        // hearts, and both kings stay.
        assertEquals(Arrays.asList(cards(otherQueen, queen)), game.findCombinations(new ArrayList<>(cards(otherQueen))));
        setTable(king, queen, seven);
        // With no king on the table a king captures nothing, even with a queen and a 7 there.
        assertTrue(game.findCombinations(new ArrayList<>(cards(king))).isEmpty());
        setTable(Card.of(Card.CLUBS, 9), seven, Card.of(Card.DIAMONDS, 5));
        // A 9 reaches 11 with none of 7, 5 or 7 + 5 (16, 14, 21), so there is no group.
        assertTrue(game.findCombinations(new ArrayList<>(cards(Card.of(Card.CLUBS, 9)))).isEmpty());
    }

    @Test
    public void theHumansCardTakesAnyFreeCellOfTheTable() {
        start("1 vs 1");
        untilHumanTurn();
        // Every cell holds an ace except row 0, column 2, which the search must return as (row,
        // column); the grid needs at least three columns for that.
        Card[][] cells = new Card[game.tableRows][game.tableColumns];
        for (Card[] row : cells) {
            Arrays.fill(row, Card.of(Card.HEARTS, 1));
        }
        cells[0][2] = null;
        assertEquals(new Pair<>(0, 2), game.findFreeSlot(cells, game.tableRows, game.tableColumns));
    }

    @Test
    public void severalCapturesAreOfferedAndTheCompletedOneIsTaken() {
        start("1 vs 1");
        untilHumanTurn();
        Card four = Card.of(Card.CLUBS, 4), seven = Card.of(Card.HEARTS, 7), three = Card.of(Card.SPADES, 3),
                otherFour = Card.of(Card.DIAMONDS, 4);
        // The 4 of clubs can take the 7 (4 + 7) or the 3 and the other 4 (4 + 3 + 4), so all three
        // table cards are offered.
        setTable(seven, three, otherFour);
        give(four);
        four.view.performClick();
        Screens.runUntil("captures offered", () -> game.selectedCard == four);
        assertEquals(cards(seven, three, otherFour).size(), game.selectableCards.size());
        assertTrue(game.selectableCards.containsAll(cards(seven, three, otherFour)));
        // 4 + 3 is only 7, so the capture is still open and the 4 stays selected.
        three.view.performClick();
        assertEquals(four, game.selectedCard);
        // 4 + 3 + 4 makes 11: the group is taken at once, the selection clears, the three cards go
        // to the human's pile and the 7 stays on the table.
        otherFour.view.performClick();
        assertEquals(null, game.selectedCard);
        assertTrue(human().played.containsAll(cards(four, three, otherFour)));
        assertEquals(cards(seven), table());
    }

    @Test
    public void aCaptureThatClearsTheTableScoresASoorByTheSettings() {
        // Soors cancel each other, jack soors are off, and so is a soor made with a player's last
        // card.
        prefs().putBoolean("soors_remove", true).apply();
        prefs().putBoolean("jack_soor", false).apply();
        prefs().putBoolean("last_card_soor", false).apply();
        start("1 vs 1");
        untilHumanTurn();
        assertFalse(game.jackSoorEnabled);
        Card five = Card.of(Card.HEARTS, 5), six = Card.of(Card.CLUBS, 6);
        setTable(five, six);
        // Seat 1 is the human in "1 vs 1", so this soor counts for us; seat 0 scores for them.
        game.collectCards(1, cards(five, six), true);
        assertEquals(1, game.ourSoors);
        setTable(five, six);
        game.collectCards(0, cards(five, six), true);
        assertEquals("their soor cancels ours", 0, game.ourSoors + game.theirSoors);
        Card jack = Card.of(Card.HEARTS, 11), otherJack = Card.of(Card.CLUBS, 11);
        setTable(jack, otherJack);
        game.collectCards(1, cards(jack, otherJack), true);
        assertEquals("jack soors are off", 0, game.ourJackSoors);
        setTable(five, six);
        // An empty hand makes this capture the human's last card.
        human().hand.clear();
        game.collectCards(1, cards(five, six), true);
        assertEquals("no soor with the last card", 0, game.ourSoors);
    }

    @Test
    public void aHandEndsWithItsScoresAndTheGameWithItsResult() throws Exception {
        // A target of 10 lets the single hand set up below decide the game.
        prefs().putInt("max_score", 10).apply();
        start("1 vs 1");
        untilHumanTurn();
        // A game in progress keeps a save file; it must be gone once the game ends.
        assertTrue(FileHelper.getSaveFile(activity).exists());
        // Emptying every hand and pile leaves the score to the ten cards added below.
        for (Object p : game.players) {
            ((Player) p).hand.clear();
            ((Player) p).played.clear();
        }
        Player us = human();
        for (int rank = 2; rank <= 8; rank++) {
            us.played.add(Card.of(Card.CLUBS, rank));
        }
        us.played.addAll(cards(Card.of(Card.DIAMONDS, 10), Card.of(Card.HEARTS, 11), Card.of(Card.SPADES, 1)));
        Card left = Card.of(Card.HEARTS, 5);
        setTable(left);
        // Seat 0 is made the last to clear the table, so the card left over goes to its pile when
        // the step runs.
        game.ourSoors = 1;
        game.lastClearTableTurn = 0;
        game.waitingForHumanPlay = false;
        game.state = Game.GameState.LAST_CLEAR_TABLE;
        // Runs the LAST_CLEAR_TABLE step directly instead of waiting for the game to schedule it.
        game.stepRunnable.run();
        assertTrue(player(0).played.contains(left));
        Screens.runUntil("the scores show", () -> ShadowDialog.getLatestDialog() instanceof ScoresDialog);
        // 7 clubs with the 2: 7 + 2; the 10 of diamonds 3; a jack and an ace 2; one soor 5.
        assertEquals("19", activity.pointsUs.getText().toString());
        assertEquals("0", activity.pointsThem.getText().toString());
        Dialog scores = ShadowDialog.getLatestDialog();
        assertEquals("1st Round", ((TextView) scores.findViewById(R.id.hand)).getText().toString());
        // Dismissing the scores moves on; since 19 passes max_score 10, the result dialog follows
        // instead of a new deal.
        scores.findViewById(R.id.dismiss).performClick();
        Screens.runUntil("the result shows", () -> ShadowDialog.getLatestDialog() instanceof ResultDialog);
        View result = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.withText(result, "You won!") != null);
        assertTrue(Screens.withText(result, "You : 19") != null);
        assertFalse(FileHelper.getSaveFile(activity).exists());
        Screens.withText(result, "Return to Main Menu").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoPlayedHandsEndInScoresWithTheAdsBetweenThem() {
        // The ad interval and the show counter are static and outlive a test, so both start from
        // zero here.
        InterstitialAds.setLastAdTime(0);
        f4.a_2.shown = 0;
        prefs().putInt("game_speed", 100).apply();
        start("2 vs 2");
        // autoPlay lets the hand run to its scores with no taps from the test.
        game.autoPlay = true;
        Screens.runUntil("the game's banner loads", () -> Screens.withText(activity.findViewById(R.id.banner), "Ad") != null);
        Screens.runUntil("the scores show", () -> ShadowDialog.getLatestDialog() instanceof ScoresDialog);
        int total = Integer.parseInt(activity.pointsUs.getText().toString()) + Integer.parseInt(activity.pointsThem.getText().toString());
        assertTrue("7 for the clubs, 2, 3, 4 jacks and 4 aces, at least", total >= 20);
        assertEquals("preloaded at a round toast, shown between hands", 1, f4.a_2.shown);
        Dialog scores = ShadowDialog.getLatestDialog();
        scores.findViewById(R.id.dismiss).performClick();
        // Dismissing the scores deals hand 2; the wait also needs seat 0 to hold four new cards.
        Screens.runUntil("the next hand is dealt", () -> game.handNumber == 2 && player(0).hand.size() == 4);
        // The interstitial count is checked again only after the second hand's scores appear.
        Screens.runUntil("the next scores show", () -> ShadowDialog.getLatestDialog() != scores);
        assertEquals("the next ad waits out its interval", 1, f4.a_2.shown);
    }

    @Test
    public void continueRestoresASavedGame() throws Exception {
        MainActivity main = menu();
        // With no save yet, Continue shows a toast and starts nothing.
        main.findViewById(R.id.continue_game).performClick();
        assertEquals("There is no saved game", ShadowToast.getTextOfLatestToast());

        start("2 vs 2");
        untilHumanTurn();
        // Points and one played card change the state, so the restore is checked against more than
        // a fresh deal.
        game.pointsUs = 12;
        setTable(Card.of(Card.HEARTS, 13));
        Card played = Card.of(Card.SPADES, 5);
        give(played);
        played.view.performClick();
        // Hands and table are read at the next human turn, the position the restored game must
        // match.
        untilHumanTurn();
        List<List> hands = new ArrayList<>();
        for (Object p : game.players) {
            hands.add(new ArrayList<>(((Player) p).hand));
        }
        List<Card> table = table();
        // Tearing down the activity leaves only what was saved to carry the game over.
        controller.pause().stop().destroy();
        main = menu();
        main.findViewById(R.id.continue_game).performClick();
        open(shadowOf(main).getNextStartedActivity());
        Screens.runUntil("the game is back", () -> game.waitingForHumanPlay || game.state == Game.GameState.RUNNING);
        assertEquals(4, game.players.size());
        assertEquals("seat 0 plays east", player(0).name, activity.nameEast.getText().toString());
        for (int i = 0; i < 4; i++) {
            assertEquals(hands.get(i), player(i).hand);
        }
        assertEquals(table, table());
        assertEquals("12", activity.pointsUs.getText().toString());

        // Empty hands and an empty table saved with saveGame(false): continuing from this must
        // deal a new hand while keeping their 30 points.
        game.pointsThem = 30;
        for (Object p : game.players) {
            ((Player) p).hand.clear();
        }
        setTable();
        game.saveGame(false);
        controller.pause().stop().destroy();
        main = menu();
        main.findViewById(R.id.continue_game).performClick();
        open(shadowOf(main).getNextStartedActivity());
        Screens.runUntil("a new hand is dealt", () -> game.waitingForHumanPlay || game.state == Game.GameState.RUNNING);
        assertEquals("30", activity.pointsThem.getText().toString());
        assertEquals(4, human().hand.size());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        start("1 vs 1");
        // lastBackPressTime is static, so it is set with a null target; 2.5 s ago puts the first
        // press outside the two-second window.
        Field lastPress = GameActivity.class.getDeclaredField("lastBackPressTime");
        lastPress.setAccessible(true);
        lastPress.set(null, System.currentTimeMillis() - 2500);
        activity.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // This press comes within two seconds of the first, so the activity finishes and the game
        // stops.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse(game.active);
    }

    @Test
    public void theSettingsTakeEffectInAGame() {
        prefs().putInt("game_speed", 0).apply();
        prefs().putBoolean("soors_remove", false).apply();
        prefs().putBoolean("last_hand_soor", true).apply();
        prefs().putInt("max_score", 30).apply();
        prefs().putInt("card_background", 1).apply();
        prefs().putInt("game_background", 1).apply();
        start("1 vs 1");
        // Index 1 of each background setting maps to these resources.
        assertEquals(R.drawable.x_2, Card.cardBackResId);
        assertEquals(R.drawable.t_5, shadowOf(game.getBackground()).getCreatedFromResId());
        assertFalse(game.soorsRemovable);
        assertTrue(game.lastHandSoorEnabled);
        // runDelay and maxScore are checked only after the game leaves INIT; game_speed 0 gives a
        // 3000 ms delay.
        Screens.runUntil("the settings load", () -> game.state != Game.GameState.INIT);
        assertEquals(3000, game.runDelay);
        assertEquals(30, game.maxScore);
    }
}
