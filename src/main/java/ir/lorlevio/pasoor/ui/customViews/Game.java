/*
 * Hosts a card table as a RelativeLayout that owns the deck, players, two table grids, team scores
 * and soor counters, and drives play through stepRunnable. stepRunnable is a state machine over
 * GameState that reposts itself on handler or runs again as the end action of a card animation. A
 * fresh game runs INIT and SET_TURN to draw for the first player. Every hand then runs
 * ARRANGE_DEAL_CARDS, DEAL_CARDS and DEAL_GROUND_CARDS, then RUNNING turns, LAST_CLEAR_TABLE and
 * SHOW_SCORES. Each move is placed by CardPlayer and resolved by PlayResolver through
 * findCombinations and collectCards, and continueTurn then advances, saves and schedules what
 * follows. The seat at position 3 is the human, so the machine stops there until
 * attachCardClickListeners' handler plays a card; saveGame and loadGame keep a JSON snapshot of
 * all this state.
 */
package ir.lorlevio.pasoor.ui.customViews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import ir.lorlevio.pasoor.R;
import ir.lorlevio.pasoor.ui.GameActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import app.game.cards.AiPlayer;
import app.game.cards.Card;
import cards.PlayCardListener;
import app.game.cards.Player;

import logging.AdsLog;

import app.prefs.Preferences;

import app.text.AdHelper;
import app.text.AdManager;
import app.text.ContextUtils;
import app.text.FileHelper;
import app.text.FontProvider;
import app.text.HandNames;
import app.text.Strings;
import app.text.Strings.TextKey;

import dialogs.CardBackPicker;
import dialogs.GameBackPicker;
import dialogs.ResultDialog;
import dialogs.ScoresDialog;

public class Game extends RelativeLayout {

    /**
     * Chosen by loadSettings from the game_speed preference; each value selects one set of timing
     * fields.
     */
    public enum GameSpeed {
        VERY_SLOW, SLOW, NORMAL, FAST, VERY_FAST
    }

    /**
     * Steps of stepRunnable; state holds the one that the next run executes.
     */
    public enum GameState {
        INIT, SET_TURN, ARRANGE_DEAL_CARDS, DEAL_CARDS, DEAL_GROUND_CARDS, RETURN_JACK_TO_CARDS, RUNNING, LAST_CLEAR_TABLE, SHOW_SCORES
    }

    /**
     * Cards not yet dealt, in draw order; index 0 is dealt next. DEAL_CARDS and DEAL_GROUND_CARDS
     * remove from the front, and a returned jack is reinserted at a random index.
     */
    List deck;
    /**
     * Players by seat index. startNewGame appends the human last, and indexes of the same parity
     * form a team, odd being ours and even the opponents'.
     */
    public List players;
    /**
     * Index into players of the seat that acts now; advanceTurn wraps it modulo numPlayers.
     */
    public int turn;
    /**
     * Main table grid, rebuilt by loadSettings from the view size; a null entry is a free cell.
     */
    public Card[][] tableCards;
    /**
     * Overflow grid of (tableRows - 1) by (tableColumns - 1) cells drawn half a card offset,
     * filled only when tableCards has no free cell.
     */
    public Card[][] tableExtraCards;
    /**
     * When true the position 3 seat is also played by AiPlayer, and a move with several captures
     * is settled by AiPlayer.pickBestIndex instead of waiting for clicks.
     */
    boolean autoPlay = false;
    public int tableRows;
    public int tableColumns;
    /**
     * Timings in milliseconds start at the NORMAL profile; loadSettings replaces them all from the
     * speed preference.
     */
    public int dealDelay = 1000;
    public int cardMoveDelay = 100;
    public int runDelay = 1500;
    public int dealCardDuration = 300;
    public int dealGap = 200;
    public int showScoresDelay = 1000;
    public int groundCardDuration = 100;
    /**
     * False until the first deal of a hand has placed the ground cards, so DEAL_CARDS knows
     * whether to go to DEAL_GROUND_CARDS or straight to play.
     */
    boolean groundDealt = false;
    /**
     * Seat that opens the hand. DEAL_CARDS stops dealing when turn comes back round to it, and
     * onScoresDismissed moves it one seat on for the next hand.
     */
    int startTurn;
    int numPlayers; // 2 or 4
    public PlayCardListener cardPlayer;
    public Comparator cardComparator;
    /**
     * Cards given to the current seat in this deal round; reaching 4 moves the deal to the next
     * seat.
     */
    int cardsDealtToPlayer;
    /**
     * Card drawn last in SET_TURN, checked when its animation calls the machine back.
     */
    Card currentCard;
    /**
     * Soor counters for this hand, kept per team as plain and jack soors. SHOW_SCORES turns them
     * into points and onScoresDismissed zeroes them. pointsUs and pointsThem are the running game
     * totals.
     */
    int ourSoors, theirSoors, ourJackSoors,
            theirJackSoors, pointsUs = 0, pointsThem = 0;
    public GameSpeed speed = GameSpeed.NORMAL;
    public int backgroundRes = R.drawable.t_4;
    /**
     * Rule switches read from preferences in startNewGame and consulted by awardSoor and
     * collectCards.
     */
    public boolean soorsRemovable = true;
    public boolean jackSoorEnabled = true;
    public boolean lastCardSoorEnabled = true;
    public boolean lastHandSoorEnabled = false;
    /**
     * While false stepRunnable does nothing at all, and awardSoor skips its sound.
     */
    public boolean active = true;
    public int resultDelay = 1000;
    /**
     * Layout values in pixels, all set by loadSettings from the view size and dimension resources.
     */
    float viewWidth;
    float viewHeight;
    float setTurnEastMargin;
    float setTurnWestMargin;
    float setTurnNorthMargin;
    float setTurnSouthMargin;
    float dealLeftMargin;
    float dealTopMargin;
    float cardsWidth;
    float cardsHeight;
    float eastWestCardsDistance;
    float eastCardsBottomMargin;
    float eastWestCardsMargin;
    float northCardsDistance;
    float northCardsRightMargin;
    float northCardsTopMargin;
    float southCardsY;
    float eastCardsX;
    float westCardsX;
    float northCardsY;
    float cardsMarginRange;
    float groundCardsLeftMargin;
    float groundCardsRightMargin;
    float groundCardsTopMargin;
    float groundCardsBottomY;
    float groundCardSpacingX;
    float groundCardSpacingY;
    float ourSoorsLeftMargin;
    float theirSoorsRightMargin;
    float soorsTopMargin;
    float soorSize;
    float soorSpace;
    float southCardsLeftRightMargin;
    /**
     * Counter shared by two phases: in SET_TURN it is the deck index of the next card to draw, and
     * in DEAL_GROUND_CARDS it counts ground cards placed. It is reset to 0 between them.
     */
    int dealIndex;
    /**
     * Set when the human seat must play and the machine has stopped; a click on one of that hand's
     * cards clears it and plays the card.
     */
    boolean waitingForHumanPlay;
    /**
     * The human's played card while a choice among several captures is pending. While it is
     * non-null, clicks toggle table cards instead of playing from the hand.
     */
    Card selectedCard;
    /**
     * Every table card that appears in any offered capture; only these respond to clicks during a
     * choice.
     */
    ArrayList selectableCards = new ArrayList();
    /**
     * The played card at index 0 followed by the table cards clicked so far.
     */
    ArrayList selectedCards = new ArrayList();
    int handNumber = 1;
    GameState state = GameState.INIT;
    /**
     * Marker views added by addSoorView, removed and rebuilt by layoutSoors.
     */
    List soorViews;
    /**
     * Game ends once a team reaches this; loadSettings reads it from the max_score preference.
     */
    int maxScore = 64;
    public long clearDelay = 500L;
    public int startDelay = 1000;
    /**
     * Seat that last collected cards; LAST_CLEAR_TABLE gives it whatever is left on the table.
     */
    int lastClearTableTurn;
    public int scoreMoveDelay = 500;
    /**
     * Created in the constructor on the constructing thread's looper; every delayed step and the
     * loadGame start are posted on it.
     */
    Handler handler;

    /**
     * Ends a move: advances to the next seat, saves a running snapshot, then chooses what follows.
     * If that seat's hand is empty a new deal round starts. If it is the human's seat without
     * autoPlay the machine stops. Otherwise the next AI move is scheduled. PlayResolver and the
     * selection click handler call it after a card is resolved.
     */
    final void continueTurn() {
        this.advanceTurn();
        this.saveGame(true);
        GameState nextState;
        // Every seat holds the same count after a deal and play goes round, so an empty hand here
        // means the round is over.
        if (((Player) this.players.get(this.turn)).hand.isEmpty()) {
            // Deck views are shown again and restacked from the end so index 0, the next card
            // dealt, ends up on top.
            for (int i = this.deck.size() - 1; i >= 0; --i) {
                Card card = (Card) this.deck.get(i);
                this.bringViewToFront(card.view);
                card.view.setVisibility(View.VISIBLE);
            }

            this.showRoundToast();
            // DEAL_CARDS itself moves on to LAST_CLEAR_TABLE when the deck is empty, so the end of
            // the hand also goes through here.
            nextState = GameState.DEAL_CARDS;
        } else {
            if (!this.autoPlay && ((Player) this.players.get(this.turn)).position == 3) {
                this.waitingForHumanPlay = true;
                // Returns without posting a step; the click listener restarts play through
                // cardPlayer.
                return;
            }

            nextState = GameState.RUNNING;
        }

        this.state = nextState;
        // runDelay gives the previous capture animation time to finish before the next move.
        this.handler.postDelayed(this.stepRunnable, this.runDelay);
    }

    /**
     * Gives every deck card an inflated view that shows the card back when images can load, and
     * starts it hidden until a deal shows it. Click sounds are off on each view.
     */
    private void addCardViews() {
        for (Object o : this.deck) {
            Card card = (Card) o;
            View view = View.inflate(this.getContext(), R.layout.card, null);
            view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            ImageView image = view.findViewById(R.id.image);
            if (ContextUtils.canLoadImages(this.getContext())) {
                Glide.with(this.getContext()).load(Card.cardBackResId).into(image);
            }

            view.setSoundEffectsEnabled(false);
            card.view = view;
            view.setVisibility(View.GONE);
            card.loadImage(this.getContext());
        }

        // Views are added from the last deck card to the first, so index 0 is added last and is
        // drawn on top.
        for (int i = this.deck.size() - 1; i >= 0; --i) {
            this.addView(((Card) this.deck.get(i)).view);
        }

    }

    /**
     * When both teams have reached maxScore the game ends only if the scores differ, so a tie
     * plays another hand. Otherwise it ends as soon as either team reaches maxScore. Examples with
     * 64: 70 to 64 ends, 66 to 66 continues, 63 to 50 continues.
     */
    private boolean isGameOver() {
        return this.pointsUs >= this.maxScore && this.pointsThem >= this.maxScore ?
                this.pointsUs > this.pointsThem || this.pointsThem > this.pointsUs :
                this.pointsThem >= this.maxScore || this.pointsUs >= this.maxScore;
    }

    /**
     * Used as the result dialog's button action.
     */
    private void finishActivity() {
        ((Activity) this.getContext()).finish();
    }

    /**
     * Restores a snapshot written by saveGame: counters, players with hand and played cards, deck
     * and both table grids. For a running snapshot it then places every view and resumes at the
     * right state, and for an ended snapshot it starts the next deal. Any exception, including a
     * missing file where readSavedGame gives null, is printed and play does not start.
     */
    private void loadGame() {
        try {
            JSONObject gameState = this.readSavedGame();
            JSONArray cardsJson = gameState.getJSONArray("cards");
            JSONArray playersJson = gameState.getJSONArray("players");
            this.startTurn = gameState.getInt("startTurn");
            this.turn = gameState.getInt("turn");
            this.pointsUs = gameState.getInt("pointsUs");
            this.pointsThem = gameState.getInt("pointsThem");
            ((GameActivity) this.getContext()).pointsUs.setText(String.format("%d", this.pointsUs));
            ((GameActivity) this.getContext()).pointsThem.setText(String.format("%d", this.pointsThem));
            this.ourJackSoors = gameState.getInt("ourJackSoors");
            this.ourSoors = gameState.getInt("ourSoors");
            this.theirJackSoors = gameState.getInt("theirJackSoors");
            this.theirSoors = gameState.getInt("theirSoors");
            this.lastClearTableTurn = gameState.getInt("lastClearTableTurn");
            this.handNumber = gameState.getInt("handNumber");
            String currentState = gameState.getString("currentState");
            this.numPlayers = gameState.getInt("numPlayers");
            JSONArray tableArray = gameState.getJSONArray("table");
            JSONArray tableExtraArray = gameState.getJSONArray("tableExtra");
            // Players are rebuilt from JSON, so their order and positions are whatever was saved.
            this.players = new ArrayList();

            for (int i = 0; i < playersJson.length(); ++i) {
                JSONObject playerJson = playersJson.getJSONObject(i);
                Player player = Player.fromJson(playerJson);
                JSONArray handJson = playerJson.getJSONArray("inHandCards");
                JSONArray playedJson = playerJson.getJSONArray("playedCards");

                int j;
                JSONObject cardJson;
                for (j = 0; j < handJson.length(); ++j) {
                    cardJson = handJson.getJSONObject(j);
                    player.hand.add(Card.of(cardJson.getInt("type"), cardJson.getInt("value")));
                }

                for (j = 0; j < playedJson.length(); ++j) {
                    cardJson = playedJson.getJSONObject(j);
                    player.played.add(Card.of(cardJson.getInt("type"), cardJson.getInt("value")));
                }

                this.players.add(player);
            }

            // Listeners are attached while deck still holds every card created by startNewGame, so
            // cards now in hands and on the table get them too; after the clear below deck holds
            // only undealt cards.
            if (currentState.equals("run")) {
                this.attachCardClickListeners();
            }

            this.deck.clear();

            for (int i = 0; i < cardsJson.length(); ++i) {
                JSONObject cardJ = cardsJson.getJSONObject(i);
                this.deck.add(Card.of(cardJ.getInt("type"), cardJ.getInt("value")));
            }

            // loadSettings creates new, empty table grids, so it must run before the saved cells
            // are written into them.
            this.loadSettings();
            // Two-player games use only the north and south name panels; four-player games assign
            // east, north, west and south in seat order.
            if (this.numPlayers == 2) {
                ((GameActivity) this.getContext()).nameNorth.setText(((Player) this.players.get(0)).name);
                ((GameActivity) this.getContext()).nameSouth.setText(((Player) this.players.get(1)).name);
                ((GameActivity) this.getContext()).eastLayout.setVisibility(View.GONE);
                ((GameActivity) this.getContext()).westLayout.setVisibility(View.GONE);
                ((GameActivity) this.getContext()).northLayout.setVisibility(View.VISIBLE);
            } else if (this.numPlayers == 4) {
                ((GameActivity) this.getContext()).eastLayout.setVisibility(View.VISIBLE);
                ((GameActivity) this.getContext()).westLayout.setVisibility(View.VISIBLE);
                ((GameActivity) this.getContext()).northLayout.setVisibility(View.VISIBLE);
                ((GameActivity) this.getContext()).nameEast.setText(((Player) this.players.get(0)).name);
                ((GameActivity) this.getContext()).nameNorth.setText(((Player) this.players.get(1)).name);
                ((GameActivity) this.getContext()).nameWest.setText(((Player) this.players.get(2)).name);
                ((GameActivity) this.getContext()).nameSouth.setText(((Player) this.players.get(3)).name);
            }

            // Only occupied cells were saved, each with its row in i and column in j.
            int col;
            for (int i = 0; i < tableArray.length(); ++i) {
                JSONObject cellJson = tableArray.getJSONObject(i);
                JSONObject cardJson = cellJson.getJSONObject("card");
                int row = cellJson.getInt("i");
                col = cellJson.getInt("j");
                this.tableCards[row][col] = Card.of(cardJson.getInt("type"), cardJson.getInt("value"));
            }

            for (int i = 0; i < tableExtraArray.length(); ++i) {
                JSONObject cellJson = tableExtraArray.getJSONObject(i);
                JSONObject cardJson = cellJson.getJSONObject("card");
                int row = cellJson.getInt("i");
                col = cellJson.getInt("j");
                this.tableExtraCards[row][col] = Card.of(cardJson.getInt("type"), cardJson.getInt("value"));
            }

            float x;
            int i;
            // Running snapshot: every view is placed where play left it before the machine
            // resumes.
            if (currentState.equals("run")) {
                Toast.makeText(this.getContext(), Strings.getText(TextKey.turn) + ((Player) this.players.get(this.turn)).name, Toast.LENGTH_SHORT).show();
                this.groundDealt = true;
                this.layoutSoors();

                // Undealt cards sit stacked at the centre of the view.
                for (Object o : this.deck) {
                    Card card = (Card) o;
                    card.view.setX(this.viewWidth / 2.0F - this.cardsWidth / 2.0F);
                    card.view.setY(this.viewHeight / 2.0F - this.cardsHeight / 2.0F);
                    card.loadImage(this.getContext());
                }

                // Restacked so index 0 is on top, as in addCardViews.
                for (i = this.deck.size() - 1; i >= 0; --i) {
                    this.bringViewToFront(((Card) this.deck.get(i)).view);
                }

                // Uses numPlayers, so the players array must match the saved count.
                for (i = 0; i < this.numPlayers; ++i) {
                    this.arrangePlayerHand(i);
                    Iterator handIterator = ((Player) this.players.get(i)).hand.iterator();

                    while (handIterator.hasNext()) {
                        Card card = (Card) handIterator.next();
                        card.view.setVisibility(View.VISIBLE);
                    }
                }

                // Same cell formula as CardPlayer.placeCard, so restored cards sit where they were
                // played.
                for (i = 0; i < this.tableRows; ++i) {
                    for (col = 0; col < this.tableColumns; ++col) {
                        if (this.tableCards[i][col] != null) {
                            x = this.groundCardsLeftMargin + col * this.groundCardSpacingX + Math.abs(this.groundCardSpacingX - this.cardsWidth) / 2.0F;
                            float y = this.groundCardsTopMargin + i * this.groundCardSpacingY + Math.abs(this.groundCardSpacingY - this.cardsHeight) / 2.0F;
                            this.bringViewToFront(this.tableCards[i][col].view);
                            this.tableCards[i][col].view.setX(x);
                            this.tableCards[i][col].view.setY(y);
                            this.tableCards[i][col].updateImage(this.getContext());
                            this.tableCards[i][col].view.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Extra-grid cards get the extra half-card shift that placeCard uses for that
                // grid.
                for (i = 0; i < this.tableRows - 1; ++i) {
                    for (col = 0; col < this.tableColumns - 1; ++col) {
                        if (this.tableExtraCards[i][col] != null) {
                            x = this.groundCardsLeftMargin + col * this.groundCardSpacingX + Math.abs(this.groundCardSpacingX - this.cardsWidth) / 2.0F + this.cardsWidth / 2.0F;
                            float
                                    y = this.groundCardsTopMargin + i * this.groundCardSpacingY + Math.abs(this.groundCardSpacingY - this.cardsHeight) / 2.0F + this.cardsHeight / 2.0F;
                            this.bringViewToFront(this.tableExtraCards[i][col].view);
                            this.tableExtraCards[i][col].view.setX(x);
                            this.tableExtraCards[i][col].view.setY(y);
                            this.tableExtraCards[i][col].updateImage(this.getContext());
                            this.tableExtraCards[i][col].view.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Resume rule mirrors continueTurn: an AI seat or autoPlay schedules RUNNING, and
                // the human seat just waits for a click.
                if (!((Player) this.players.get(this.turn)).hand.isEmpty()) {
                    this.showRoundToast();
                    if (this.autoPlay) {
                        this.state = GameState.RUNNING;
                        this.handler.postDelayed(this.stepRunnable, this.runDelay);
                    } else {
                        if (((Player) this.players.get(this.turn)).position == 3) {
                            this.waitingForHumanPlay = true;
                            return;
                        }

                        this.state = GameState.RUNNING;
                        this.handler.postDelayed(this.stepRunnable, this.runDelay);
                    }
                } else {
                    // The seat to move has no cards, so the round was finished when saved: deal
                    // again, or sweep the table if the deck is empty.
                    for (i = this.deck.size() - 1; i >= 0; --i) {
                        Card card = (Card) this.deck.get(i);
                        this.bringViewToFront(card.view);
                        card.view.setVisibility(View.VISIBLE);
                    }

                    if (!this.deck.isEmpty()) {
                        this.showRoundToast();
                        this.state = GameState.DEAL_CARDS;
                        this.handler.postDelayed(this.stepRunnable, this.runDelay);
                    } else {
                        this.state = GameState.LAST_CLEAR_TABLE;
                        this.stepRunnable.run();
                    }
                }
            } else {
                // An ended snapshot is saved between hands, so play restarts with a fresh deal.
                this.state = GameState.ARRANGE_DEAL_CARDS;
                this.stepRunnable.run();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * A tie takes the losing sound, since only a strict lead counts as a win.
     */
    private void playResultSound() {
        if (this.pointsUs > this.pointsThem) {
            AdManager.getInstance(this.getContext()).playWin();
        } else {
            AdManager.getInstance(this.getContext()).playLose();
        }

    }

    /**
     * Seat before turn, wrapping 0 to numPlayers - 1; DEAL_CARDS uses it after advancing to fan
     * out the hand it just finished.
     */
    private int previousPlayer() {
        return this.turn > 0 ? this.turn - 1 : this.numPlayers - 1;
    }

    /**
     * Clears the tint on the played card and every selectable card; selectedCard must still be set
     * when this runs.
     */
    private void clearSelectionHighlights() {
        selectedCard.view.findViewById(R.id.color_filter).setBackgroundColor(Color.TRANSPARENT);
        for (Object o : this.selectableCards) {
            Card c = (Card) o;
            c.view.findViewById(R.id.color_filter).setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Shows the round name before each deal round, with cards already dealt giving the round
     * number. Example with 4 players: 20 dealt (16 in hands plus 4 ground) gives 20 / 16 + 1 = 2.
     * The round where numPlayers * round is 12 (round 3 for 4 players, round 6 for 2) is the last.
     * Nothing shows once the deck is empty.
     */
    private void showRoundToast() {
        if (!this.deck.isEmpty()) {
            int round = (52 - this.deck.size()) / (this.numPlayers * 4) + 1;
            String text;
            if (this.numPlayers * round == 12) {
                text = Strings.getText(TextKey.last_round);
            } else {
                text = HandNames.getName(round);
            }

            Toast.makeText(this.getContext(), text, Toast.LENGTH_SHORT).show();
            AdHelper.prepareAd((GameActivity) this.getContext(), "game");
        }
    }

    /**
     * Labels follow the team split: with 2 players you face index 0, and with 4 you pair with
     * index 1 against indexes 0 and 2. The dialog's button ends the activity.
     */
    private void showResultDialog() {
        this.playResultSound();
        String leftPlayers;
        String rightPlayers;
        if (this.numPlayers == 2) {
            leftPlayers = Strings.getText(TextKey.you);
            rightPlayers = ((Player) this.players.get(0)).name;
        } else {
            leftPlayers = Strings.getText(TextKey.you) + " " + Strings.getText(TextKey.and) + " " + ((Player) this.players.get(1)).name;
            rightPlayers = ((Player) this.players.get(0)).name + " " + Strings.getText(TextKey.and) + " " + ((Player) this.players.get(2)).name;
        }

        // The dialog is half the view wide and as tall as its parent allows.
        new ResultDialog(this.getContext(), (int) (this.viewWidth / 2.0F), LayoutParams.MATCH_PARENT, this.getResultMessage(), this.getResultIcon(), new String[]{leftPlayers, rightPlayers}, new int[]{this.pointsUs, this.pointsThem}, Strings.getText(TextKey.return_to_main_menu), null, this::finishActivity, null).show();
    }

    /**
     * Refreshes every selectable card's tint: one value for cards already in selectedCards and
     * another for the rest. These are the same two values setSelectionCards uses.
     */
    private void updateSelectionHighlights() {
        for (Object o : this.selectableCards) {
            Card c = (Card) o;
            boolean selected = this.selectedCards.contains(c);
            c.view.findViewById(R.id.color_filter).setBackgroundColor(selected ? -2130766012 : -2142991617);
        }
    }

    /**
     * Rebuilds all soor markers from the four counters. Old views are removed first, then for each
     * team jack soors (labelled 10) are added before plain ones (labelled 5), with order counted
     * from 0 per team. Team 1 is ours and team 0 the opponents'.
     */
    private void layoutSoors() {
        for (Object o : this.soorViews) {
            View v = (View) o;
            this.removeView(v);
        }

        this.soorViews.clear();
        int order = 0;
        int i;
        for (i = 0; i < this.ourJackSoors; ++i) {
            this.addSoorView(1, 10, order++);
        }

        for (i = 0; i < this.ourSoors; ++i) {
            this.addSoorView(1, 5, order++);
        }

        order = 0;
        for (i = 0; i < this.theirJackSoors; ++i) {
            this.addSoorView(0, 10, order++);
        }

        for (i = 0; i < this.theirSoors; ++i) {
            this.addSoorView(0, 5, order++);
        }

    }

    /**
     * Places one marker in columns of three: order % 3 gives the row and order / 3 the column.
     * Example: order 4 is row 1, column 1. Even teams grow leftwards from the opponents' score
     * panel on the right, and odd teams grow rightwards from our panel. The markers are placed by
     * the panels' measured widths, so they need the activity laid out.
     */
    private void addSoorView(int team, int value, int order) {
        View v = View.inflate(this.getContext(), R.layout.played_cards, null);
        TextView num = v.findViewById(R.id.num);
        // Typeface depends on the language index.
        num.setTypeface(Strings.languageIndex == 0 ? FontProvider.get(this.getContext()).textTypeface() : FontProvider.get(this.getContext()).altButtonTypeface());
        num.setText(String.format("%d", value));
        this.soorViews.add(v);
        v.setAlpha(0.0F);
        this.addView(v);
        float x;
        float y;
        if (team % 2 == 0) {
            x = this.viewWidth - ((GameActivity) this.getContext()).pointsThemLayout.getWidth() - ((LayoutParams) ((GameActivity) this.getContext()).pointsThemLayout.getLayoutParams()).rightMargin - (this.soorSize + this.soorSpace) - (order / 3) * (this.soorSize + this.soorSpace);
            y = this.soorsTopMargin + (order % 3) * (this.soorSize + this.soorSpace);
        } else {
            x = this.soorSpace + ((GameActivity) this.getContext()).pointsUsLayout.getWidth() + ((LayoutParams) ((GameActivity) this.getContext()).pointsUsLayout.getLayoutParams()).leftMargin + (order / 3) * (this.soorSize + this.soorSpace);
            y = this.soorsTopMargin + (order % 3) * (this.soorSize + this.soorSpace);
        }

        v.setX(x);
        v.setY(y);
        // Starts transparent and fades in over 200 ms.
        v.animate().alpha(1.0F).setDuration(200L);
    }

    /**
     * Returns a random empty (row, column) cell from the band of the grid nearest the current
     * seat, moving away from that side until a band has space. Position 1 scans rows from the
     * upper middle upward, then below. Position 3 scans from the middle row downward, then above.
     * Position 0 scans columns from the middle rightward, then leftward. Position 2 scans from the
     * left-middle column leftward, then rightward. It returns null when the grid is full or the
     * position is none of these.
     */
    final Pair findFreeSlot(Card[][] cards, int rows, int columns) {
        int middleRow = rows / 2;
        // Middle indexes differ only for even sizes. Example: 5 rows gives 2 and 2, and 4 rows
        // gives upper middle 1 and middle 2, so north favours row 1 and south row 2.
        int upperMiddleRow = rows % 2 == 0 ? rows / 2 - 1 : rows / 2;
        int leftMiddleColumn = columns % 2 == 0 ? columns / 2 - 1 : columns / 2;
        int middleColumn = columns / 2;
        int i;
        int j;
        if (((Player) this.players.get(this.turn)).position == 1) {
            for (i = upperMiddleRow; i >= 0; --i) {
                ArrayList<Pair> freeCells = new ArrayList<>();

                for (j = 0; j < columns; ++j) {
                    if (cards[i][j] == null) {
                        freeCells.add(new Pair(i, j));
                    }
                }

                if (!freeCells.isEmpty()) {
                    // The cell is chosen at random within a band, so a card's landing cell can
                    // vary from run to run.
                    Random random = new Random();
                    return freeCells.get(random.nextInt(freeCells.size()));
                }
            }

            for (i = upperMiddleRow + 1; i < rows; ++i) {
                ArrayList<Pair> freeCells = new ArrayList<>();

                for (j = 0; j < columns; ++j) {
                    if (cards[i][j] == null) {
                        freeCells.add(new Pair(i, j));
                    }
                }

                if (!freeCells.isEmpty()) {
                    Random random = new Random();
                    return freeCells.get(random.nextInt(freeCells.size()));
                }
            }
        } else if (((Player) this.players.get(this.turn)).position == 3) {
            for (i = middleRow; i < rows; ++i) {
                ArrayList<Pair> freeCells = new ArrayList<>();

                for (j = 0; j < columns; ++j) {
                    if (cards[i][j] == null) {
                        freeCells.add(new Pair(i, j));
                    }
                }

                if (!freeCells.isEmpty()) {
                    Random random = new Random();
                    return freeCells.get(random.nextInt(freeCells.size()));
                }
            }

            for (i = middleRow - 1; i >= 0; --i) {
                ArrayList<Pair> freeCells = new ArrayList<>();

                for (j = 0; j < columns; ++j) {
                    if (cards[i][j] == null) {
                        freeCells.add(new Pair(i, j));
                    }
                }

                if (!freeCells.isEmpty()) {
                    Random random = new Random();
                    return freeCells.get(random.nextInt(freeCells.size()));
                }
            }
        } else if (((Player) this.players.get(this.turn)).position == 0) {
            // Side seats scan whole columns, with rows as the inner index, so cards pile up on
            // their side of the table.
            for (i = middleColumn; i < columns; ++i) {
                ArrayList<Pair> freeCells = new ArrayList<>();

                for (j = 0; j < rows; ++j) {
                    if (cards[j][i] == null) {
                        freeCells.add(new Pair(j, i));
                    }
                }

                if (!freeCells.isEmpty()) {
                    Random random = new Random();
                    return freeCells.get(random.nextInt(freeCells.size()));
                }
            }

            for (i = middleColumn - 1; i >= 0; --i) {
                ArrayList<Pair> freeCells = new ArrayList<>();

                for (j = 0; j < rows; ++j) {
                    if (cards[j][i] == null) {
                        freeCells.add(new Pair(j, i));
                    }
                }

                if (!freeCells.isEmpty()) {
                    Random random = new Random();
                    return freeCells.get(random.nextInt(freeCells.size()));
                }
            }
        } else if (((Player) this.players.get(this.turn)).position == 2) {
            for (i = leftMiddleColumn; i >= 0; --i) {
                ArrayList<Pair> freeCells = new ArrayList<>();

                for (j = 0; j < rows; ++j) {
                    if (cards[j][i] == null) {
                        freeCells.add(new Pair(j, i));
                    }
                }

                if (!freeCells.isEmpty()) {
                    Random random = new Random();
                    return freeCells.get(random.nextInt(freeCells.size()));
                }
            }

            for (i = leftMiddleColumn + 1; i < columns; ++i) {
                ArrayList<Pair> freeCells = new ArrayList<>();

                for (j = 0; j < rows; ++j) {
                    if (cards[j][i] == null) {
                        freeCells.add(new Pair(j, i));
                    }
                }

                if (!freeCells.isEmpty()) {
                    Random random = new Random();
                    return freeCells.get(random.nextInt(freeCells.size()));
                }
            }
        }

        return null;
    }

    /**
     * Sets every timing from the speed preference, then measures the view and dimension resources
     * and rebuilds both table grids from them. The speed values are 0, 25, 50, 75 and 100, with 75
     * (FAST) as the default; any other stored value keeps the current speed. Sizes come from
     * getWidth and getHeight, so the view must already be laid out, and the new grids are empty.
     */
    private void loadSettings() {
        this.maxScore = Preferences.get(this.getContext()).getInt("max_score", 64);
        int gameSpeed = Preferences.get(this.getContext()).getInt("game_speed", 75);
        switch (gameSpeed) {
            case 0:
                this.speed = GameSpeed.VERY_SLOW;
                break;
            case 25:
                this.speed = GameSpeed.SLOW;
                break;
            case 50:
                this.speed = GameSpeed.NORMAL;
                break;
            case 75:
                this.speed = GameSpeed.FAST;
                break;
            case 100:
                this.speed = GameSpeed.VERY_FAST;
        }

        switch (this.speed) {
            case VERY_SLOW:
                this.dealDelay = 2000;
                this.cardMoveDelay = 200;
                this.dealCardDuration = 600;
                this.dealGap = 400;
                this.groundCardDuration = 200;
                this.runDelay = 3000;
                this.clearDelay = 1000L;
                this.scoreMoveDelay = 1000;
                this.showScoresDelay = 2000;
                break;
            case SLOW:
                this.dealDelay = 1500;
                this.cardMoveDelay = 150;
                this.dealCardDuration = 450;
                this.dealGap = 300;
                this.groundCardDuration = 150;
                this.runDelay = 2250;
                this.clearDelay = 750L;
                this.scoreMoveDelay = 750;
                this.showScoresDelay = 1500;
                break;
            case NORMAL:
                this.dealDelay = 1000;
                this.cardMoveDelay = 100;
                this.dealCardDuration = 300;
                this.dealGap = 200;
                this.groundCardDuration = 100;
                this.runDelay = 1500;
                this.clearDelay = 500L;
                this.scoreMoveDelay = 500;
                this.showScoresDelay = 1000;
                break;
            case FAST:
                this.dealDelay = 500;
                this.cardMoveDelay = 100;
                this.dealCardDuration = 150;
                this.dealGap = 100;
                this.groundCardDuration = 100;
                this.runDelay = 750;
                this.clearDelay = 250L;
                this.scoreMoveDelay = 250;
                this.showScoresDelay = 500;
                break;
            case VERY_FAST:
                this.dealDelay = 50;
                this.cardMoveDelay = 50;
                this.dealCardDuration = 50;
                this.dealGap = 50;
                this.groundCardDuration = 50;
                this.runDelay = 50;
                this.clearDelay = 50L;
                this.scoreMoveDelay = 50;
                this.showScoresDelay = 50;
        }

        this.viewWidth = this.getWidth();
        this.viewHeight = this.getHeight();
        this.dealLeftMargin = this.getContext().getResources().getDimension(R.dimen.deal_cards_left_margin);
        this.dealTopMargin = this.getContext().getResources().getDimension(R.dimen.deal_cards_top_margin);
        this.setTurnEastMargin = this.getContext().getResources().getDimension(R.dimen.set_turn_cards_east_margin);
        this.setTurnWestMargin = this.getContext().getResources().getDimension(R.dimen.set_turn_cards_west_margin);
        this.setTurnNorthMargin = this.getContext().getResources().getDimension(R.dimen.set_turn_cards_north_margin);
        this.setTurnSouthMargin = this.getContext().getResources().getDimension(R.dimen.set_turn_cards_south_margin);
        this.cardsWidth = this.getContext().getResources().getDimension(R.dimen.cards_width);
        this.cardsHeight = this.getContext().getResources().getDimension(R.dimen.cards_height);
        this.cardsMarginRange = this.getContext().getResources().getDimension(R.dimen.cards_margin_range);
        this.eastWestCardsDistance = this.getContext().getResources().getDimension(R.dimen.east_west_cards_distance);
        this.eastWestCardsMargin = this.getContext().getResources().getDimension(R.dimen.east_west_cards_right_left_margin);
        this.eastCardsBottomMargin = this.getContext().getResources().getDimension(R.dimen.east_cards_bottom_margin);
        this.northCardsDistance = this.getContext().getResources().getDimension(R.dimen.north_cards_distance);
        this.northCardsRightMargin = this.getContext().getResources().getDimension(R.dimen.north_cards_right_margin);
        this.northCardsTopMargin = this.getContext().getResources().getDimension(R.dimen.north_cards_top_margin);
        // Top edge of the south hand, sitting a margin above the bottom of the view.
        this.southCardsY = this.viewHeight - (this.getContext().getResources().getDimension(R.dimen.south_cards_bottom_margin) + this.cardsHeight);
        // Off-screen deal targets: above the top edge, beyond the right edge and beyond the left
        // edge. arrangePlayerHand then moves each hand into view.
        this.northCardsY = -this.cardsHeight;
        this.eastCardsX = this.viewWidth;
        this.westCardsX = -this.cardsWidth;
        this.groundCardsLeftMargin = this.getContext().getResources().getDimension(R.dimen.ground_cards_left_margin);
        this.groundCardsRightMargin = this.getContext().getResources().getDimension(R.dimen.ground_cards_right_margin);
        this.groundCardsTopMargin = this.getContext().getResources().getDimension(R.dimen.ground_cards_top_margin);
        // Height kept clear below the table: the south hand's band plus the ground bottom margin.
        float
                bottomSpace = this.viewHeight - this.southCardsY + this.getContext().getResources().getDimension(R.dimen.ground_cards_bottom_margin);
        this.groundCardsBottomY = bottomSpace;
        // Grid size is how many whole cards fit between the margins, and spacing spreads the
        // leftover room evenly. Example: 700 px free with 100 px cards gives 7 columns at 100 px
        // spacing, and 750 px gives 7 columns at about 107 px.
        this.tableColumns = (int) ((this.viewWidth - this.groundCardsLeftMargin - this.groundCardsRightMargin) / this.cardsWidth);
        this.tableRows = (int) ((this.viewHeight - this.groundCardsTopMargin - bottomSpace) / this.cardsHeight);
        this.groundCardSpacingX = (this.viewWidth - this.groundCardsLeftMargin - this.groundCardsRightMargin) / this.tableColumns;
        this.groundCardSpacingY = (this.viewHeight - this.groundCardsTopMargin - bottomSpace) / this.tableRows;
        this.tableCards = new Card[this.tableRows][this.tableColumns];
        // The extra grid sits between main cells, so it is one smaller each way.
        this.tableExtraCards = new Card[this.tableRows - 1][this.tableColumns - 1];
        this.theirSoorsRightMargin = this.getContext().getResources().getDimension(R.dimen.their_soors_margin_right);
        this.ourSoorsLeftMargin = this.getContext().getResources().getDimension(R.dimen.our_soors_margin_left);
        this.soorsTopMargin = this.getContext().getResources().getDimension(R.dimen.soors_margin_top);
        this.soorSize = this.getContext().getResources().getDimension(R.dimen.soor_size);
        this.soorSpace = this.getContext().getResources().getDimension(R.dimen.soor_space);
        this.southCardsLeftRightMargin = this.getContext().getResources().getDimension(R.dimen.south_cards_left_right_margin);
    }

    /**
     * Order-free comparison: same size, and each card of list is also in other by equals.
     */
    public boolean sameCards(List list, List other) {
        if (list.size() != other.size()) {
            return false;
        } else {
            for (Object o : list) {
                Card card = (Card) o;
                if (!other.contains(card)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Reads the whole save file into memory and parses it; any failure, including a missing file
     * or bad JSON, gives null.
     */
    public JSONObject readSavedGame() {
        try {
            File file = FileHelper.getSaveFile(this.getContext());
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int bytesRead;
            while ((bytesRead = bufferedInputStream.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
                out.flush();
            }

            bufferedInputStream.close();
            out.close();

            return new JSONObject(out.toString());
        } catch (Exception ex) {
            return null;
        }
    }
    /**
     * Pre-increments, then wraps. Example with 4 players: turn 3 becomes 0.
     */
    public void advanceTurn() {
        this.turn = ++this.turn % this.numPlayers;
    }

    /**
     * Builds the JSON that loadGame reads back. running writes "run" (resume mid-hand) or "end"
     * (start the next deal). Table grids store only occupied cells, with i as row and j as column.
     * Any exception makes it return null.
     */
    public JSONObject buildSaveState(boolean running) {
        try {
            JSONObject result = new JSONObject();
            JSONArray cards = new JSONArray();

            for (Object o : this.deck) {
                Card card = (Card) o;
                cards.put(card.toJson());
            }

            result.put("cards", cards);
            JSONArray players = new JSONArray();

            for (Object o : this.players) {
                Player player = (Player) o;
                JSONObject playerData = player.toJson();
                JSONArray handJson = new JSONArray();

                for (Object handCard : player.hand) {
                    Card card = (Card) handCard;
                    handJson.put(card.toJson());
                }

                playerData.put("inHandCards", handJson);
                JSONArray playedJson = new JSONArray();

                for (Object playedCard : player.played) {
                    Card card = (Card) playedCard;
                    playedJson.put(card.toJson());
                }

                playerData.put("playedCards", playedJson);
                players.put(playerData);
            }

            result.put("players", players);
            result.put("startTurn", this.startTurn);
            result.put("turn", this.turn);
            result.put("pointsUs", this.pointsUs);
            result.put("pointsThem", this.pointsThem);
            result.put("ourJackSoors", this.ourJackSoors);
            result.put("ourSoors", this.ourSoors);
            result.put("theirJackSoors", this.theirJackSoors);
            result.put("theirSoors", this.theirSoors);
            result.put("lastClearTableTurn", this.lastClearTableTurn);
            result.put("handNumber", this.handNumber);
            // loadGame checks only for "run"; anything else restarts with a fresh deal.
            result.put("currentState", running ? "run" : "end");
            result.put("numPlayers", this.numPlayers);
            JSONArray tableJson = new JSONArray();

            JSONObject cellJson;
            int col;
            for (int row = 0; row < this.tableRows; ++row) {
                for (col = 0; col < this.tableColumns; ++col) {
                    if (this.tableCards[row][col] != null) {
                        cellJson = new JSONObject();
                        cellJson.put("i", row);
                        cellJson.put("j", col);
                        cellJson.put("card", this.tableCards[row][col].toJson());
                        tableJson.put(cellJson);
                    }
                }
            }

            result.put("table", tableJson);
            JSONArray tableExtraJson = new JSONArray();

            for (int rowExtra = 0; rowExtra < this.tableRows - 1; ++rowExtra) {
                for (int colExtra = 0; colExtra < this.tableColumns - 1; ++colExtra) {
                    if (this.tableExtraCards[rowExtra][colExtra] != null) {
                        cellJson = new JSONObject();
                        cellJson.put("i", rowExtra);
                        cellJson.put("j", colExtra);
                        cellJson.put("card", this.tableExtraCards[rowExtra][colExtra].toJson());
                        tableExtraJson.put(cellJson);
                    }
                }
            }

            result.put("tableExtra", tableExtraJson);
            return result;
        } catch (Exception ex) {
            return null;
        }
    }
    /**
     * Creates the save directory if it is missing, then overwrites the save file with the current
     * snapshot. Errors, including a null snapshot, are printed and ignored.
     */
    public void saveGame(boolean running) {
        try {
            File gameDir = FileHelper.getSaveDirectory(this.getContext());
            if (!gameDir.exists()) {
                gameDir.mkdir();
            }

            File gameFile = FileHelper.getSaveFile(this.getContext());
            PrintWriter writer = new PrintWriter(new FileOutputStream(gameFile));
            JSONObject saveState = this.buildSaveState(running);
            writer.write(saveState.toString());
            writer.flush();
            writer.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Gives each card now in deck one click listener with two modes. While selectedCard is set,
     * clicks on selectable table cards add or remove them from selectedCards, and the move
     * completes once the selection is itself the only combination found. Otherwise, while
     * waitingForHumanPlay holds and it is the last seat's turn, a click on one of that seat's hand
     * cards plays it through cardPlayer.
     */
    public void attachCardClickListeners() {
        final Player bottomPlayer = (Player) this.players.get(this.players.size() - 1);
        Iterator itr = this.deck.iterator();

        while (itr.hasNext()) {
            final Card card = (Card) itr.next();
            card.view.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (selectedCard != null) {
                        if (!selectableCards.contains(card)) {
                            return;
                        }

                        List combinations;
                        if (!selectedCards.contains(card)) {
                            selectedCards.add(card);
                            combinations = findCombinations(selectedCards);
                            // A capture needs the selection to be complete. Example: playing a 4
                            // and clicking a table 7 gives [4, 7], which sums to 11 and is
                            // captured at once. Clicking a 3 instead returns only the longer [4,
                            // 3, 4], so the highlights update and more clicks are needed.
                            if (combinations.size() != 1 || !((List) combinations.get(0)).equals(selectedCards)) {
                                updateSelectionHighlights();
                                return;
                            }
                        } else {
                            selectedCards.remove(card);
                            updateSelectionHighlights();
                            combinations = findCombinations(selectedCards);
                            if (combinations.size() != 1 || !((List) combinations.get(0)).equals(selectedCards)) {
                                updateSelectionHighlights();
                                return;
                            }
                        }

                        // Captures on behalf of turn with a soor check, then clears all selection
                        // state before continueTurn moves on.
                        collectCards(turn, (List) combinations.get(0), true);
                        clearSelectionHighlights();
                        selectedCard = null;
                        selectedCards.clear();
                        selectableCards.clear();
                        continueTurn();
                        return;
                    } else if (!waitingForHumanPlay) {
                        return;
                    } else {
                        if (!bottomPlayer.hand.contains(card)) {
                            return;
                        } else if (turn != numPlayers - 1) {
                            return;
                        } else {
                            if (getPlayableCards(bottomPlayer.hand).contains(card)) {
                                // Cleared before playing, so further clicks return early while the
                                // card animates.
                                waitingForHumanPlay = false;
                                cardPlayer.playCard(card);
                            } else {
                                Toast.makeText(getContext(), Strings.getText(TextKey.invalid_card), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                }
            });
        }

    }

    /**
     * Applies appearance and rule preferences, builds a shuffled deck and gives it fresh card
     * views. It then either schedules loadGame or sets up play and posts the first step after
     * startDelay. With newGame it creates numPlayers - 1 random opponents, appends the human and
     * assigns seats, starting at INIT. Otherwise the existing players are kept and play starts at
     * ARRANGE_DEAL_CARDS, which skips the draw for first player.
     */
    public void startNewGame(int numPlayers, boolean loadGame, boolean newGame) {
        // The stored indexes choose entries from the pickers' resource arrays.
        this.backgroundRes = GameBackPicker.GAME_BACKGROUNDS[Preferences.get(this.getContext()).getInt("game_background", 0)];
        Card.cardBackResId = CardBackPicker.CARD_BACKGROUNDS[Preferences.get(this.getContext()).getInt("card_background", 0)];
        this.soorsRemovable = Preferences.get(this.getContext()).getBoolean("soors_remove", true);
        this.jackSoorEnabled = Preferences.get(this.getContext()).getBoolean("jack_soor", true);
        this.lastCardSoorEnabled = Preferences.get(this.getContext()).getBoolean("last_card_soor", true);
        this.lastHandSoorEnabled = Preferences.get(this.getContext()).getBoolean("last_hand_soor", false);
        this.setBackgroundResource(this.backgroundRes);
        this.deck = Card.createShuffledDeck();
        this.addCardViews();

        if (loadGame) {
            this.handler.postDelayed(() -> loadGame(), this.startDelay);
        } else {
            this.numPlayers = numPlayers;

            if (newGame) {
                this.players = Player.createRandomPlayers(this.getContext(), numPlayers - 1);
                Player player = new Player();
                player.name = Strings.getText(TextKey.you);
                player.avatar = 0;
                this.players.add(player);

                // Two players sit at positions 1 and 3, top and bottom, so the east and west
                // panels are hidden.
                if (numPlayers == 2) {
                    ((Player) this.players.get(0)).position = 1;
                    ((Player) this.players.get(1)).position = 3;
                    ((GameActivity) this.getContext()).nameNorth.setText(((Player) this.players.get(0)).name);
                    ((GameActivity) this.getContext()).nameSouth.setText(((Player) this.players.get(1)).name);
                    ((GameActivity) this.getContext()).eastLayout.setVisibility(View.GONE);
                    ((GameActivity) this.getContext()).westLayout.setVisibility(View.GONE);
                    ((GameActivity) this.getContext()).northLayout.setVisibility(View.VISIBLE);
                } else if (numPlayers == 4) {
                    ((Player) this.players.get(0)).position = 0;
                    ((Player) this.players.get(1)).position = 1;
                    ((Player) this.players.get(2)).position = 2;
                    ((Player) this.players.get(3)).position = 3;
                    ((GameActivity) this.getContext()).eastLayout.setVisibility(View.VISIBLE);
                    ((GameActivity) this.getContext()).westLayout.setVisibility(View.VISIBLE);
                    ((GameActivity) this.getContext()).northLayout.setVisibility(View.VISIBLE);
                    ((GameActivity) this.getContext()).nameEast.setText(((Player) this.players.get(0)).name);
                    ((GameActivity) this.getContext()).nameNorth.setText(((Player) this.players.get(1)).name);
                    ((GameActivity) this.getContext()).nameWest.setText(((Player) this.players.get(2)).name);
                    ((GameActivity) this.getContext()).nameSouth.setText(((Player) this.players.get(3)).name);
                }
            }

            this.state = newGame ? GameState.INIT : GameState.ARRANGE_DEAL_CARDS;


            this.handler.postDelayed(this.stepRunnable, this.startDelay);
        }

    }

    /**
     * The for header adds each card's rank after the body reads it, so the result is the plain sum
     * of ranks.
     */
    public int sumRanks(List cards) {
        int sum = 0;

        Card card;
        for (Iterator iterator = cards.iterator(); iterator.hasNext(); sum += card.rank) {
            card = (Card) iterator.next();
        }

        return sum;
    }

    /**
     * True when any list in cards holds the same cards as group in any order; findCombinations
     * uses it to drop a group already reached through a different order.
     */
    public boolean containsGroup(List cards, List group) {
        for (Object o : cards) {
            if (sameCards((List) o, group)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Records a soor worth rank (5 plain, 10 jack) for the team of player index team. If last-card
     * soors are off and that player's hand is empty, it only logs a message. It does the same if
     * last-hand soors are off and the deck is empty. Otherwise it plays the soor sound while
     * active, updates the counters and redraws the markers.
     */
    void awardSoor(int team, int rank) {
        String message;
        if (!this.lastCardSoorEnabled && ((Player) this.players.get(team)).hand.isEmpty()) {
            message = "barge akhr soor nadare";
        } else if (this.lastHandSoorEnabled || !this.deck.isEmpty()) {
            if (this.active) {
                AdManager.getInstance(this.getContext()).playSoor();
            }
            // An even index belongs to the opponents' team, an odd one to ours.
            if (this.soorsRemovable) {
                // Removable soors cancel against the other side first. Example: the opponents'
                // plain soor with ourSoors 1 just makes it 0. With ourSoors 0, ourJackSoors 1 and
                // theirSoors 1 it takes one from each of those. Only with nothing to cancel does
                // it add to theirSoors.
                switch (rank) {
                    case 5:
                        if (team % 2 == 0) {
                            if (this.ourSoors > 0) {
                                --this.ourSoors;
                            } else if (this.ourJackSoors > 0 && this.theirSoors > 0) {
                                --this.ourJackSoors;
                                --this.theirSoors;
                            } else {
                                ++this.theirSoors;
                            }
                        } else {
                            if (this.theirSoors > 0) {
                                --this.theirSoors;
                            } else if (this.theirJackSoors > 0 && this.ourSoors > 0) {
                                --this.theirJackSoors;
                                --this.ourSoors;
                            } else {
                                ++this.ourSoors;
                            }
                        }
                        break;
                    // A jack soor cancels one jack soor, or else two plain soors of the other
                    // side; with neither it is added.
                    case 10:
                        if (team % 2 == 0) {
                            if (this.ourJackSoors > 0) {
                                --this.ourJackSoors;
                            } else if (this.ourSoors > 1) {
                                this.ourSoors -= 2;
                            } else {
                                ++this.theirJackSoors;
                            }
                        } else {
                            if (this.theirJackSoors > 0) {
                                --this.theirJackSoors;
                            } else if (this.theirSoors > 1) {
                                this.theirSoors -= 2;
                            } else {
                                ++this.ourJackSoors;
                            }
                        }
                }
            } else {
                switch (rank) {
                    case 5:
                        if (team % 2 == 0) {
                            ++this.theirSoors;
                        } else {
                            ++this.ourSoors;
                        }
                        break;
                    case 10:
                        if (team % 2 == 0) {
                            ++this.theirJackSoors;
                        } else {
                            ++this.ourJackSoors;
                        }
                }
            }

            this.layoutSoors();
            return;
        } else {
            message = "daste akhar soor nadare";
        }
        AdsLog.log("Game", message);
    }

    /**
     * Fans out a player's hand along their edge. The offset runs from half of cardsMarginRange
     * down to minus half, and its absolute value pushes the end cards further out than the middle
     * ones, making an arc. Example: 5 cards with range 20 give offsets 10, 5, 0, 5, 10. Side and
     * top hands are tilted 1.5 degrees per card.
     */
    public void arrangePlayerHand(int playerIndex) {
        Player player = (Player) this.players.get(playerIndex);
        int size = player.hand.size();
        float offset = 0.0F;
        float offsetStep;
        float rotation;
        switch (player.position) {
            case 0: {
                // Centres the column vertically; cardsWidth is used because these cards are turned
                // 90 degrees.
                float y = this.viewHeight / 2.0F - (this.cardsWidth + (size - 1) * this.eastWestCardsDistance) / 2.0F - this.eastCardsBottomMargin;
                rotation = (size - 1) * 1.5F / 2.0F + -90.0F;
                if (size <= 1) {
                    offsetStep = 0.0F;
                } else {
                    offset = this.cardsMarginRange / 2.0F;
                    offsetStep = this.cardsMarginRange / (size - 1);
                }

                for (Object o : player.hand) {
                    Card card = (Card) o;
                    card.view.setY(y);
                    // Starts at the right edge minus a margin, so only part of each card shows.
                    card.view.setX(this.viewWidth - this.eastWestCardsMargin + Math.abs(offset));
                    card.view.setRotation(rotation);
                    this.bringViewToFront(card.view);
                    y += this.eastWestCardsDistance;
                    rotation -= 1.5F;
                    offset -= offsetStep;
                }
                break;
            }
            case 1: {
                float x = this.viewWidth / 2.0F - (this.cardsWidth + (size - 1) * this.northCardsDistance) / 2.0F - this.northCardsRightMargin;
                rotation = size * 1.5F / 2.0F;
                if (size <= 1) {
                    offsetStep = 0.0F;
                } else {
                    offset = this.cardsMarginRange / 2.0F;
                    offsetStep = this.cardsMarginRange / (size - 1);
                }

                for (Object o : player.hand) {
                    Card card = (Card) o;
                    // Top cards sit above the top margin by a full card height plus the arc
                    // offset.
                    card.view.setY(this.northCardsTopMargin - this.cardsHeight - Math.abs(offset));
                    card.view.setX(x);
                    card.view.setRotation(rotation);
                    this.bringViewToFront(card.view);
                    x += this.northCardsDistance;
                    rotation -= 1.5F;
                    offset -= offsetStep;
                }
                break;
            }
            case 2: {
                float y = this.viewHeight / 2.0F - (this.cardsWidth + (size - 1) * this.eastWestCardsDistance) / 2.0F - this.eastCardsBottomMargin;
                rotation = 90.0F - size * 1.5F / 2.0F;
                if (size <= 1) {
                    offsetStep = 0.0F;
                } else {
                    offset = this.cardsMarginRange / 2.0F;
                    offsetStep = this.cardsMarginRange / (size - 1);
                }

                for (Object o : player.hand) {
                    Card card = (Card) o;
                    card.view.setY(y);
                    card.view.setX(this.eastWestCardsMargin - this.cardsWidth - Math.abs(offset));
                    card.view.setRotation(rotation);
                    this.bringViewToFront(card.view);
                    y += this.eastWestCardsDistance;
                    rotation += 1.5F;
                    offset -= offsetStep;
                }
                break;
            }
            // The human hand is sorted by cardComparator, overlapped to 1 / 1.8 of a card width
            // and tilted 7 degrees per card around 0. updateImage is then called on each card.
            case 3: {
                float cardStep = this.cardsWidth;
                float x;
                float rotationStep;
                rotation = 0.0F;
                if (size == 1) {
                    x = (this.viewWidth - size * cardStep) / 2.0F;
                    rotationStep = 0.0F;
                    offsetStep = 0.0F;
                    offset = 0.0F;
                } else {
                    // Centres the overlapped fan. Example: 5 cards 100 px wide in a 1000 px view
                    // start at 500 - (4 / 1.8 + 1) * 50, about 339, step about 55.6 px, and tilt
                    // from -14 to +14 degrees.
                    x = this.viewWidth / 2.0F - ((size - 1) / 1.8F + 1.0F) * cardStep / 2.0F;
                    cardStep /= 1.8F;
                    offset = this.cardsMarginRange / 2.0F;
                    offsetStep = this.cardsMarginRange / (size - 1);
                    rotation = (-(size - 1)) * 7.0F / 2.0F;
                    rotationStep = 7.0F;
                }

                Collections.sort(player.hand, this.cardComparator);

                for (Object o : player.hand) {
                    Card card = (Card) o;
                    card.view.setY(this.southCardsY + Math.abs(offset));
                    card.view.setX(x);
                    card.view.setRotation(rotation);
                    this.bringViewToFront(card.view);
                    x += cardStep;
                    rotation += rotationStep;
                    offset -= offsetStep;
                    card.updateImage(this.getContext());
                }
            }
        }

    }

    /**
     * Exceptions from bringToFront are ignored.
     */
    public void bringViewToFront(View v) {
        try {
            v.bringToFront();
        } catch (Exception ignored) {
        }

    }

    /**
     * Removes the deck's card views and every soor marker from the layout, empties each player's
     * hand and played pile, and calls Card.resetAll. The first exception ends the work silently.
     */
    public void clearTable() {
        try {
            Iterator itr = this.deck.iterator();

            while (itr.hasNext()) {
                Card card = (Card) itr.next();
                this.removeView(card.view);
            }

            itr = this.soorViews.iterator();

            while (itr.hasNext()) {
                View v = (View) itr.next();
                this.removeView(v);
            }

            itr = this.players.iterator();

            while (itr.hasNext()) {
                Player player = (Player) itr.next();
                player.hand.clear();
                player.played.clear();
            }

            this.soorViews.clear();
            Card.resetAll();
        } catch (Exception ignored) {

        }
    }

    /**
     * Takes cards from the table for a player. They join the played pile, their grid cells are
     * cleared, and each one moves toward the player's edge, fading to half alpha and hidden when
     * it arrives. The player becomes the target of the final table sweep. With awardSoor set, an
     * empty table afterwards earns a soor. Two jacks earn 10 when jack soors are enabled. Any
     * other group led by a jack earns nothing. Every other group earns 5.
     */
    public void collectCards(int playerIndex, List cards, boolean awardSoor) {
        this.lastClearTableTurn = playerIndex;
        float x = 0.0F;
        float y = 0.0F;
        Player player = (Player) this.players.get(playerIndex);
        player.played.addAll(cards);
        // The target is a point on the player's edge: right middle, top middle, left middle, or
        // bottom middle one card height up.
        switch (player.position) {
            case 0:
                x = this.viewWidth;
                y = this.viewHeight / 2.0F;
                break;
            case 1:
                x = this.viewWidth / 2.0F;
                break;
            case 2:
                y = this.viewHeight / 2.0F;
                break;
            case 3:
                x = this.viewWidth / 2.0F;
                y = this.viewHeight - this.cardsHeight;
        }

        Iterator itr = cards.iterator();

        while (itr.hasNext()) {
            final Card card = (Card) itr.next();
            Pair p = this.findTablePosition(card);
            Pair p_extra;
            // The extra grid is searched only when the card is not in the main grid.
            if (p != null) {
                this.tableCards[(int) p.first][(int) p.second] = null;
            } else {
                p_extra = this.findTableExtraPosition(card);
                this.tableExtraCards[(int) p_extra.first][(int) p_extra.second] = null;
            }

            // Animations run after the grids are updated, so the soor count below sees the table
            // already emptied of these cards.
            card.view.animate().x(x).y(y).alpha(0.5F).setDuration(this.clearDelay).withEndAction(new Runnable() {
                public void run() {
                    try {
                        card.view.setVisibility(View.GONE);
                    } catch (Exception ignored) {
                    }

                }
            });
        }

        if (awardSoor) {
            int count = 0;

            int row;
            for (row = 0; row < this.tableRows; ++row) {
                for (int col = 0; col < this.tableColumns; ++col) {
                    if (this.tableCards[row][col] != null) {
                        ++count;
                    }
                }
            }

            for (row = 0; row < this.tableRows - 1; ++row) {
                for (int col = 0; col < this.tableColumns - 1; ++col) {
                    if (this.tableExtraCards[row][col] != null) {
                        ++count;
                    }
                }
            }

            // The table is empty only when no cell in either grid is left.
            if (count == 0) {
                int soorValue;
                if (((Card) cards.get(0)).rank == 11) {
                    if (!this.jackSoorEnabled || cards.size() != 2 || ((Card) cards.get(1)).rank != 11) {
                        return;
                    }

                    soorValue = 10;
                } else {
                    soorValue = 5;
                }

                this.awardSoor(playerIndex, soorValue);
            }
        }

    }

    /**
     * Deletes the save file if its directory exists; errors are ignored.
     */
    public void deleteSavedGame() {
        try {
            File gameDir = FileHelper.getSaveDirectory(this.getContext());
            if (!gameDir.exists()) {
                return;
            }

            File gameFile = FileHelper.getSaveFile(this.getContext());
            gameFile.delete();
        } catch (Exception ignored) {
        }

    }

    /**
     * Scans row by row using equals and returns the first matching cell as (row, column), or null.
     */
    public Pair findTablePosition(Card card) {
        for (int i = 0; i < this.tableRows; ++i) {
            for (int j = 0; j < this.tableColumns; ++j) {
                Card card2 = this.tableCards[i][j];
                if (card2 != null) {
                    if (card2.equals(card)) {
                        return new Pair(i, j);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same scan as findTablePosition, over the smaller extra grid.
     */
    public Pair findTableExtraPosition(Card card) {
        for (int i = 0; i < this.tableRows - 1; ++i) {
            for (int j = 0; j < this.tableColumns - 1; ++j) {
                Card card2 = this.tableExtraCards[i][j];
                if (card2 != null) {
                    if (card2.equals(card)) {
                        return new Pair(i, j);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Lists every capture for selectedCards, where index 0 is the played card, and the list is
     * empty when none exists. The played card is already in a grid, so each branch skips it. The
     * jack, rank above 11 and sum branches are described at their own steps.
     */
    public List findCombinations(ArrayList selectedCards) {
        ArrayList results = new ArrayList();
        List newSelection;

        // A jack takes every table card of rank 11 or less in one group, including another jack.
        // With nothing to take it yields no group, because a selection of size 1 is dropped.
        if (((Card) selectedCards.get(0)).rank == 11) {
            newSelection = new ArrayList(selectedCards);

            for (int i = 0; i < this.tableRows; ++i) {
                for (int j = 0; j < this.tableColumns; ++j) {
                    Card tableCard = this.tableCards[i][j];
                    if (tableCard != null && tableCard.rank <= 11) {
                        if (!tableCard.equals(selectedCards.get(0))) {
                            newSelection.add(this.tableCards[i][j]);
                        }
                    }
                }
            }

            for (int i = 0; i < this.tableRows - 1; ++i) {
                for (int j = 0; j < this.tableColumns - 1; ++j) {
                    Card extraCard = this.tableExtraCards[i][j];
                    if (extraCard != null && extraCard.rank <= 11) {
                        if (!extraCard.equals(selectedCards.get(0))) {
                            newSelection.add(this.tableExtraCards[i][j]);
                        }
                    }
                }
            }

            if (newSelection.size() > 1) {
                results.add(newSelection);
            }
        } else {
            // A card above 11 pairs with a table card of the same rank and another suit, which
            // excludes the played card. Each match is its own option.
            if (((Card) selectedCards.get(0)).rank > 11) {
                if (selectedCards.size() == 1) {
                    for (int i = 0; i < this.tableRows; ++i) {
                        for (int j = 0; j < this.tableColumns; ++j) {
                            Card tableCard = this.tableCards[i][j];
                            if (tableCard != null) {
                                if (tableCard.rank == ((Card) selectedCards.get(0)).rank) {
                                    if (this.tableCards[i][j].suit != ((Card) selectedCards.get(0)).suit) {
                                        newSelection = new ArrayList(selectedCards);
                                        newSelection.add(this.tableCards[i][j]);
                                        results.add(newSelection);
                                    }
                                }
                            }
                        }
                    }

                    for (int i = 0; i < this.tableRows - 1; ++i) {
                        for (int j = 0; j < this.tableColumns - 1; ++j) {
                            Card extraCard = this.tableExtraCards[i][j];
                            if (extraCard != null) {
                                if (extraCard.rank == ((Card) selectedCards.get(0)).rank) {
                                    if (this.tableExtraCards[i][j].suit != ((Card) selectedCards.get(0)).suit) {
                                        newSelection = new ArrayList(selectedCards);
                                        newSelection.add(this.tableExtraCards[i][j]);
                                        results.add(newSelection);
                                    }
                                }
                            }
                        }
                    }

                    return results;
                }

                // A two-card selection of this kind is returned unchanged; this is the form the
                // click handler checks against.
                if (selectedCards.size() != 2) {
                    return results;
                }

                results.add(selectedCards);
            } else {
                // A selection summing to 11 is complete. Otherwise each table card small enough to
                // keep the sum at 11 or less is added and explored further. Example: a played 5
                // with table 6, 2 and 4 gives [5, 6] and [5, 2, 4]; the [5, 4, 2] reached later is
                // dropped as the same group.
                if (this.sumRanks(selectedCards) == 11) {
                    results.add(selectedCards);
                    return results;
                }

                for (int i = 0; i < this.tableRows; ++i) {
                    for (int j = 0; j < this.tableColumns; ++j) {
                        Card tableCard = this.tableCards[i][j];
                        if (tableCard != null) {
                            if (tableCard.rank <= 11 - this.sumRanks(selectedCards)) {
                                if (!selectedCards.contains(this.tableCards[i][j])) {
                                    ArrayList combination = new ArrayList(selectedCards);
                                    combination.add(this.tableCards[i][j]);
                                    Iterator iterator = this.findCombinations(combination).iterator();
                                    while (iterator.hasNext()) {
                                        List combo = (List) iterator.next();
                                        if (!this.containsGroup(results, combo)) {
                                            results.add(combo);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                for (int i = 0; i < this.tableRows - 1; ++i) {
                    for (int j = 0; j < this.tableColumns - 1; ++j) {
                        Card extraCard = this.tableExtraCards[i][j];
                        if (extraCard != null) {
                            if (extraCard.rank <= 11 - this.sumRanks(selectedCards)) {
                                if (!selectedCards.contains(this.tableExtraCards[i][j])) {
                                    ArrayList combination = new ArrayList(selectedCards);
                                    combination.add(this.tableExtraCards[i][j]);
                                    Iterator iterator = this.findCombinations(combination).iterator();
                                    while (iterator.hasNext()) {
                                        List combo = (List) iterator.next();
                                        if (!this.containsGroup(results, combo)) {
                                            results.add(combo);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return results;
    }

    /**
     * Returns the given list itself, so every hand card counts as playable.
     */
    public List getPlayableCards(List handCards) {
        return handCards;
    }

    /**
     * Creates the CardPlayer, the hand comparator, empty soor state and the handler. Deck, players
     * and layout come later from startNewGame and loadSettings.
     */
    public Game(Context context, AttributeSet set) {
        super(context, set);
        this.cardPlayer = new CardPlayer(this);
        // Orders by suit, higher suit value first, then by rank from high to low. Example: two
        // cards of one suit with ranks 9 and 3 put the 9 first.
        this.cardComparator = new Comparator<Card>() {
            @Override
            public int compare(Card card1, Card card2) {
                if (card1.suit != card2.suit) {
                    return card1.suit > card2.suit ? -1 : 1;
                } else {
                    return card1.rank != card2.rank ? (card1.rank > card2.rank ? -1 : 1) : 0;
                }
            }
        };
        this.ourSoors = 0;
        this.theirSoors = 0;
        this.ourJackSoors = 0;
        this.theirJackSoors = 0;
        this.soorViews = new ArrayList();
        this.handler = new Handler();
    }

    /**
     * A happy face only for a strict lead.
     */
    private int getResultIcon() {
        return this.pointsUs > this.pointsThem ? R.drawable.happy_face : R.drawable.sad_face;
    }

    private String getResultMessage() {
        return this.pointsUs > this.pointsThem ? Strings.getText(TextKey.you_won) : Strings.getText(TextKey.you_lose);
    }

    /**
     * Gives the played card the tint used for selected cards and each offered table card the other
     * tint, matching updateSelectionHighlights.
     */
    final void setSelectionCards(List<Card> cards) {
        this.selectedCard.view.findViewById(R.id.color_filter).setBackgroundColor(-2130766012);

        for (Card card : cards) {
            card.view.findViewById(R.id.color_filter).setBackgroundColor(-2142991617);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The state machine. Each run handles the current state and then does one of three things:
     * calls itself for an instant switch, posts itself on handler with a delay, or passes itself
     * (or a wrapper that calls it) as a card animation's end action. It does nothing while active
     * is false, and any exception stops it silently.
     */
    Runnable stepRunnable = new Runnable() {
        private void showResult() {
            showResultDialog();
        }

        // Runs when the score dialog closes. It resets per-hand selection and soor state and moves
        // both turn and startTurn one seat on. Then it either deletes the save and shows the
        // result, or saves an "end" snapshot and starts the next hand with newGame false.
        private void onScoresDismissed(DialogInterface dialog) {
            ++handNumber;
            selectedCard = null;
            selectableCards.clear();
            selectedCards.clear();
            ourSoors = 0;
            theirSoors = 0;
            ourJackSoors = 0;
            theirJackSoors = 0;
            groundDealt = false;
            Card.resetAll();
            soorViews.clear();
            advanceTurn();
            startTurn = turn;
            if (Game.this.isGameOver()) {
                Game.this.deleteSavedGame();
                handler.postDelayed(() -> showResult(), resultDelay);
            } else {
                Game.this.saveGame(false);
                Game.this.startNewGame(numPlayers, false, false);
            }
        }

        public void run() {
            if (active) {
                try {
                    Iterator itr;
                    Card card;
                    int position;
                    switch (state) {
                        case INIT:
                            // Layout must be measured before any card position below is computed.
                            Game.this.loadSettings();
                            itr = deck.iterator();

                            while (itr.hasNext()) {
                                card = (Card) itr.next();
                                card.view.setX(viewWidth / 2.0F - cardsWidth / 2.0F);
                                card.view.setY(viewHeight / 2.0F - cardsHeight / 2.0F);
                                card.view.setVisibility(View.VISIBLE);
                            }

                            state = GameState.SET_TURN;
                            run();
                            break;
                        // Draws cards to the seats in turn until an ace (rank 1) appears, and that
                        // seat starts. Each drawn card calls back here when its animation ends, is
                        // shown face up and checked. startTurn is set to the receiver before
                        // advanceTurn, so turn = startTurn points back to it. Cards are read by
                        // dealIndex without leaving the deck.
                        case SET_TURN:
                            if (Game.this.currentCard != null) {
                                Game.this.currentCard.updateImage(Game.this.getContext());
                                Game.this.bringViewToFront(Game.this.currentCard.view);
                                if (Game.this.currentCard.rank == 1) {
                                    turn = startTurn;
                                    dealIndex = 0;
                                    state = GameState.ARRANGE_DEAL_CARDS;
                                    handler.postDelayed(this, dealDelay);
                                    break;
                                }
                            }

                            currentCard = (Card) deck.get(dealIndex++);
                            position = ((Player) players.get(turn)).position;
                            switch (position) {
                                case 0:
                                    currentCard.animateTo(Game.this.getContext(), Game.this, new PointF(viewWidth - setTurnEastMargin - cardsWidth, viewHeight / 2.0F - cardsHeight / 2.0F), dealCardDuration, 0, cardMoveDelay, handler, this);
                                    break;
                                case 1:
                                    currentCard.animateTo(Game.this.getContext(), Game.this, new PointF(viewWidth / 2.0F - cardsWidth / 2.0F, setTurnNorthMargin), dealCardDuration, 0, cardMoveDelay, handler, this);
                                    break;
                                case 2:
                                    currentCard.animateTo(Game.this.getContext(), Game.this, new PointF(setTurnWestMargin, viewHeight / 2.0F - cardsHeight / 2.0F), dealCardDuration, 0, cardMoveDelay, handler, this);
                                    break;
                                case 3:
                                    currentCard.animateTo(Game.this.getContext(), Game.this, new PointF(viewWidth / 2.0F - cardsWidth / 2.0F, viewHeight - setTurnSouthMargin - cardsHeight), dealCardDuration, 0, cardMoveDelay, handler, this);
                            }

                            startTurn = turn;
                            Game.this.advanceTurn();
                            break;
                        // Starts a hand with a new shuffled deck stacked at the centre, index 0 on
                        // top. It attaches listeners to that deck, shows the round toast and
                        // starts dealing at once.
                        case ARRANGE_DEAL_CARDS:
                            deck = Card.createShuffledDeck();
                            itr = deck.iterator();

                            while (itr.hasNext()) {
                                card = (Card) itr.next();
                                card.view.setX(viewWidth / 2.0F - cardsWidth / 2.0F);
                                card.view.setY(viewHeight / 2.0F - cardsHeight / 2.0F);
                                card.loadImage(Game.this.getContext());
                                card.view.setVisibility(View.VISIBLE);
                            }

                            for (int i = deck.size() - 1; i >= 0; --i) {
                                Game.this.bringViewToFront(((Card) deck.get(i)).view);
                            }

                            Game.this.attachCardClickListeners();
                            Game.this.showRoundToast();
                            state = GameState.DEAL_CARDS;
                            run();
                            break;
                        // Deals one card per step to the current seat's off-screen target, and the
                        // animation's end calls back here. After 4 cards the turn moves on and the
                        // finished hand is fanned out. When turn is back at startTurn the first
                        // round goes on to the ground cards, and later rounds start play. Example
                        // with 4 players: 16 card steps, then 4 ground cards.
                        case DEAL_CARDS:
                            if (cardsDealtToPlayer == 4) {
                                Game.this.advanceTurn();
                                Game.this.arrangePlayerHand(Game.this.previousPlayer());
                                cardsDealtToPlayer = 0;
                                if (turn != startTurn) {
                                    handler.postDelayed(this, dealGap);
                                } else if (groundDealt) {
                                    itr = deck.iterator();

                                    while (itr.hasNext()) {
                                        card = (Card) itr.next();
                                        card.view.setVisibility(View.GONE);
                                    }

                                    // Undealt cards are hidden and a snapshot saved before the
                                    // first move of the round.
                                    Game.this.saveGame(true);
                                    if (autoPlay) {
                                        state = GameState.RUNNING;
                                        handler.postDelayed(this, runDelay);
                                    } else if (((Player) players.get(turn)).position == 3) {
                                        waitingForHumanPlay = true;
                                    } else {
                                        state = GameState.RUNNING;
                                        handler.postDelayed(this, runDelay);
                                    }
                                } else {
                                    groundDealt = true;
                                    state = GameState.DEAL_GROUND_CARDS;
                                    handler.postDelayed(this, dealGap);
                                }
                            } else if (deck.isEmpty()) {
                                state = GameState.LAST_CLEAR_TABLE;
                                run();
                            } else {
                                card = (Card) deck.get(0);
                                deck.remove(0);
                                ((Player) players.get(turn)).hand.add(card);
                                switch (((Player) players.get(turn)).position) {
                                    case 0:
                                        card.animateTo(Game.this.getContext(), Game.this, new PointF(eastCardsX, viewHeight / 2.0F - cardsHeight / 2.0F), groundCardDuration, 0, cardMoveDelay, handler, this);
                                        break;
                                    case 1:
                                        card.animateTo(Game.this.getContext(), Game.this, new PointF(viewWidth / 2.0F - cardsWidth / 2.0F, northCardsY), groundCardDuration, 0, cardMoveDelay, handler, this);
                                        break;
                                    case 2:
                                        card.animateTo(Game.this.getContext(), Game.this, new PointF(westCardsX, viewHeight / 2.0F - cardsHeight / 2.0F), groundCardDuration, 0, cardMoveDelay, handler, this);
                                        break;
                                    case 3:
                                        card.animateTo(Game.this.getContext(), Game.this, new PointF(viewWidth / 2.0F - cardsWidth / 2.0F, southCardsY), groundCardDuration, 0, cardMoveDelay, handler, this);
                                }

                                ++cardsDealtToPlayer;
                            }
                            break;
                        // Places four deck cards on the middle row at columns dealIndex %
                        // tableColumns. Each card is turned face up when its animation ends, then
                        // the machine runs again. After the fourth card the machine hides the
                        // deck, saves, and starts play or waits for the human.
                        case DEAL_GROUND_CARDS:
                            if (dealIndex == 4) {
                                dealIndex = 0;
                                itr = deck.iterator();

                                while (itr.hasNext()) {
                                    card = (Card) itr.next();
                                    card.view.setVisibility(View.GONE);
                                }

                                Game.this.saveGame(true);
                                if (autoPlay) {
                                    state = GameState.RUNNING;
                                    handler.postDelayed(this, runDelay);
                                } else if (((Player) players.get(turn)).position == 3) {
                                    waitingForHumanPlay = true;
                                } else {
                                    state = GameState.RUNNING;
                                    handler.postDelayed(this, runDelay);
                                }
                            } else {
                                final Card groundCard = (Card) deck.get(0);
                                deck.remove(0);
                                // Ground cards are laid out on the middle row of the table.
                                position = tableRows % 2 == 0 ? tableRows / 2 - 1 : tableRows / 2;
                                tableCards[position][dealIndex % tableColumns] = groundCard;
                                float x = groundCardsLeftMargin + (dealIndex % tableColumns) * groundCardSpacingX + Math.abs(groundCardSpacingX - cardsWidth) / 2.0F;
                                float y = groundCardsTopMargin + position * groundCardSpacingY + Math.abs(groundCardSpacingY - cardsHeight) / 2.0F;
                                Game.this.bringViewToFront(groundCard.view);
                                // A jack switches the state before the animation, so its end
                                // action runs RETURN_JACK_TO_CARDS next.
                                if (groundCard.rank == 11) {
                                    state = GameState.RETURN_JACK_TO_CARDS;
                                }

                                groundCard.animateTo(Game.this.getContext(), Game.this, new PointF(x, y), groundCardDuration, 0, cardMoveDelay, handler, new Runnable() {
                                    public void run() {
                                        try {
                                            groundCard.updateImage(Game.this.getContext());
                                            Game.this.stepRunnable.run();
                                        } catch (Exception ex) {
                                            return;
                                        }

                                    }
                                });
                                ++dealIndex;
                            }
                            break;
                        // Undoes the jack just dealt. dealIndex steps back so the next ground card
                        // overwrites its cell, and the jack flies to the top deck card's position.
                        // It is reinserted at a random index, possibly 0, before dealing resumes.
                        case RETURN_JACK_TO_CARDS: {
                            --dealIndex;
                            state = GameState.DEAL_GROUND_CARDS;
                            final Card jack = tableCards[tableRows % 2 == 0 ? tableRows / 2 - 1 : tableRows / 2][dealIndex % tableColumns];
                            jack.animateTo(Game.this.getContext(), Game.this, new PointF(((Card) deck.get(0)).view.getX(), ((Card) deck.get(0)).view.getY()), groundCardDuration, 0, cardMoveDelay, handler, new Runnable() {
                                public void run() {
                                    deck.add((new Random()).nextInt(deck.size() + 1), jack);
                                    jack.loadImage(Game.this.getContext());
                                    Game.this.stepRunnable.run();
                                }
                            });
                            break;
                        }
                        // AiPlayer.chooseBestMove makes the move for AI seats; the human seat
                        // returns and waits for a click.
                        case RUNNING:
                            if (autoPlay) {
                                AiPlayer.chooseBestMove(Game.this);
                            } else {
                                if (((Player) players.get(turn)).position == 3) {
                                    break;
                                }
                                AiPlayer.chooseBestMove(Game.this);
                            }
                            break;
                        // Any cards left on the table go to the seat that captured last, with no
                        // soor, then scoring follows after showScoresDelay.
                        case LAST_CLEAR_TABLE: {
                            List remainingCards = new ArrayList();

                            for (int i = 0; i < tableRows; ++i) {
                                for (int j = 0; j < tableColumns; ++j) {
                                    Card tableCard = tableCards[i][j];
                                    if (tableCard != null) {
                                        remainingCards.add(tableCard);
                                    }
                                }
                            }

                            for (int i = 0; i < tableRows - 1; ++i) {
                                for (int j = 0; j < tableColumns - 1; ++j) {
                                    Card tableExtraCard = tableExtraCards[i][j];
                                    if (tableExtraCard != null) {
                                        remainingCards.add(tableExtraCard);
                                    }
                                }
                            }

                            if (!remainingCards.isEmpty()) {
                                Game.this.collectCards(lastClearTableTurn, remainingCards, false);
                            }

                            state = GameState.SHOW_SCORES;
                            handler.postDelayed(this, showScoresDelay);
                            break;
                        }
                        case SHOW_SCORES: {
                            // Scores the hand. The 2 of clubs gives 2 and the 10 of diamonds 3.
                            // Each jack and ace gives 1. The 7 goes to us with more than 6 clubs,
                            // otherwise to them. Each soor adds 5 and each jack soor 10. Example:
                            // 8 clubs including the 2, one ace, two jacks and one soor make
                            // 2+1+2+7+5 = 17.
                            List usCards = new ArrayList();
                            List themCards = new ArrayList();
                            int usClubs = 0;
                            int themScore = 0;
                            int usScore = 0;

                            // Odd player indexes belong to our team.
                            for (int i = 0; i < numPlayers; ++i) {
                                for (Object o : ((Player) players.get(i)).played) {
                                    Card playedCard = (Card) o;

                                    if (playedCard.suit == Card.CLUBS) {
                                        if (i % 2 == 0) {
                                            themCards.add(playedCard);
                                        } else {
                                            ++usClubs;
                                            usCards.add(playedCard);
                                        }

                                        if (playedCard.rank == 2) {
                                            if (i % 2 == 0) {
                                                themScore += 2;
                                            } else {
                                                usScore += 2;
                                            }
                                        }
                                    } else if (playedCard.equals(Card.of(Card.DIAMONDS, 10))) {
                                        if (i % 2 == 0) {
                                            themScore += 3;
                                            themCards.add(playedCard);
                                        } else {
                                            usScore += 3;
                                            usCards.add(playedCard);
                                        }
                                    }

                                    if (playedCard.rank == 11 || playedCard.rank == 1) {
                                        if (i % 2 == 0) {
                                            themScore++;
                                            // A jack or ace of clubs is already listed; the
                                            // check keeps it listed once.
                                            if (!themCards.contains(playedCard)) {
                                                themCards.add(playedCard);
                                            }
                                        } else {
                                            usScore++;
                                            if (!usCards.contains(playedCard)) {
                                                usCards.add(playedCard);
                                            }
                                        }
                                    }
                                }
                            }

                            // usClubs counts only our clubs, so the 7 points go to the opponents
                            // whenever we have 6 or fewer.
                            if (usClubs > 6) {
                                usScore += 7;
                            } else {
                                themScore += 7;
                            }

                            usScore += ourSoors * 5 + ourJackSoors * 10;
                            themScore += theirSoors * 5 + theirJackSoors * 10;
                            pointsUs += usScore;
                            pointsThem += themScore;
                            ((GameActivity) getContext()).pointsUs.setText(pointsUs + "");
                            ((GameActivity) getContext()).pointsThem.setText(pointsThem + "");
                            // Every child view goes, card and soor views included; the next hand's
                            // startNewGame inflates new card views.
                            Game.this.removeAllViews();
                            Card.resetAll();
                            itr = players.iterator();

                            while (itr.hasNext()) {
                                Player player = (Player) itr.next();
                                player.hand.clear();
                                player.played.clear();
                            }

                            if (!Game.this.isGameOver()) {
                                AdHelper.showAd((GameActivity) Game.this.getContext(), "game");
                            }

                            // The dialog shows this hand's scores and card lists, and its
                            // dismissal moves on to the next hand or the game result.
                            Dialog scoreDialog = new ScoresDialog(Game.this.getContext(), usScore, themScore, usCards, themCards, handNumber, ourSoors, ourJackSoors, theirSoors, theirJackSoors);
                            scoreDialog.setOnDismissListener(dialog -> onScoresDismissed(dialog));
                            scoreDialog.show();
                            break;
                        }
                        default:
                            break;
                    }
                } catch (Exception ex) {
                    return;
                }

            }
        }
    };
}
