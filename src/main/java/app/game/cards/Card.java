/*
 * Models playing cards as 52 shared instances in DECK, found by suit (1 to 4) and rank (1 to 13).
 * Because of and createShuffledDeck always hand out these same objects, their view and
 * drawableResId fields persist between games until resetAll clears them. Each card also drives its
 * own on-screen view: loadImage shows the back and updateImage the face, both through Glide.
 * animateTo moves the view and calls AdManager's playCard after the start delay. toJson writes the
 * suit and the rank.
 */
package app.game.cards;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.text.AdManager;
import app.text.ContextUtils;

import ir.lorlevio.pasoor.R;
import ir.lorlevio.pasoor.ui.customViews.Game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class Card {

    public static final int HEARTS = 1;
    public static final int SPADES = 2;
    public static final int DIAMONDS = 3;
    public static final int CLUBS = 4;

    /**
     * Static and assignable, so changing it alters the back shown by every card; loadImage
     * compares drawableResId against it to tell whether the back is already showing.
     */
    public static int cardBackResId = R.drawable.x_1;

    /**
     * Hearts, spades, diamonds and clubs in turn, each holding ranks 1 to 13, which is the order
     * the index formula in of depends on.
     */
    public static final Card[] DECK = new Card[]{

            new Card(HEARTS, 1),
            new Card(HEARTS, 2),
            new Card(HEARTS, 3),
            new Card(HEARTS, 4),
            new Card(HEARTS, 5),
            new Card(HEARTS, 6),
            new Card(HEARTS, 7),
            new Card(HEARTS, 8),
            new Card(HEARTS, 9),
            new Card(HEARTS, 10),
            new Card(HEARTS, 11),
            new Card(HEARTS, 12),
            new Card(HEARTS, 13),

            new Card(SPADES, 1),
            new Card(SPADES, 2),
            new Card(SPADES, 3),
            new Card(SPADES, 4),
            new Card(SPADES, 5),
            new Card(SPADES, 6),
            new Card(SPADES, 7),
            new Card(SPADES, 8),
            new Card(SPADES, 9),
            new Card(SPADES, 10),
            new Card(SPADES, 11),
            new Card(SPADES, 12),
            new Card(SPADES, 13),

            new Card(DIAMONDS, 1),
            new Card(DIAMONDS, 2),
            new Card(DIAMONDS, 3),
            new Card(DIAMONDS, 4),
            new Card(DIAMONDS, 5),
            new Card(DIAMONDS, 6),
            new Card(DIAMONDS, 7),
            new Card(DIAMONDS, 8),
            new Card(DIAMONDS, 9),
            new Card(DIAMONDS, 10),
            new Card(DIAMONDS, 11),
            new Card(DIAMONDS, 12),
            new Card(DIAMONDS, 13),

            new Card(CLUBS, 1),
            new Card(CLUBS, 2),
            new Card(CLUBS, 3),
            new Card(CLUBS, 4),
            new Card(CLUBS, 5),
            new Card(CLUBS, 6),
            new Card(CLUBS, 7),
            new Card(CLUBS, 8),
            new Card(CLUBS, 9),
            new Card(CLUBS, 10),
            new Card(CLUBS, 11),
            new Card(CLUBS, 12),
            new Card(CLUBS, 13)
    };

    public int suit;
    public int rank;
    /**
     * Set outside this class; the image methods expect it to contain an ImageView with id
     * R.id.image.
     */
    public View view;
    /**
     * The drawable last loaded into the view, with 0 meaning none since construction or resetAll;
     * it lets the image methods skip a reload.
     */
    public int drawableResId;

    /**
     * Private, so the DECK entries are the only instances.
     */
    private Card(int suit, int rank) {
        this.suit = suit;
        this.rank = rank;
    }

    /**
     * Needed because the instances are static: without it, a new game would reuse views and image
     * state left from the previous one.
     */
    public static void resetAll() {
        for (int i = 0; i < DECK.length; i++) {
            DECK[i].view = null;
            DECK[i].drawableResId = 0;
        }
    }

    public static List createShuffledDeck() {
        List deck = new ArrayList();
        int i, j;
        // Rank is the outer loop and suit the inner one, giving all 52 DECK instances before the
        // shuffle.
        for (i = 1; i <= 13; i++) {
            for (j = 1; j <= 4; j++) {
                Card card = Card.of(j, i);
                deck.add(card);
            }
        }
        // Seeding from nanoTime gives a different order on each call.
        long seed = System.nanoTime();
        Collections.shuffle(deck, new Random(seed));
        return deck;
    }

    public static Card of(int suit, int rank) {
        // Example: of(CLUBS, 2) gives (4 - 1) * 13 + (2 - 1) = 40, the clubs two. Suit must be 1
        // to 4 and rank 1 to 13, because values outside those ranges are not checked and either
        // land on another card or throw ArrayIndexOutOfBoundsException.
        return DECK[(suit - 1) * 13 + (rank - 1)];
    }

    /**
     * Returns 0 for a suit or rank outside the cases below.
     */
    public static int getDrawableResId(int suit, int rank) {
        switch (suit) {
            case CLUBS:
                switch (rank) {
                    case 1:
                        return R.drawable.c_1;
                    case 2:
                        return R.drawable.c_2;
                    case 3:
                        return R.drawable.c_3;
                    case 4:
                        return R.drawable.c_4;
                    case 5:
                        return R.drawable.c_5;
                    case 6:
                        return R.drawable.c_6;
                    case 7:
                        return R.drawable.c_7;
                    case 8:
                        return R.drawable.c_8;
                    case 9:
                        return R.drawable.c_9;
                    case 10:
                        return R.drawable.c_10;
                    case 11:
                        return R.drawable.c_11;
                    case 12:
                        return R.drawable.c_12;
                    case 13:
                        return R.drawable.c_13;
                }
                break;
            case DIAMONDS:
                switch (rank) {
                    case 1:
                        return R.drawable.d_1;
                    case 2:
                        return R.drawable.d_2;
                    case 3:
                        return R.drawable.d_3;
                    case 4:
                        return R.drawable.d_4;
                    case 5:
                        return R.drawable.d_5;
                    case 6:
                        return R.drawable.d_6;
                    case 7:
                        return R.drawable.d_7;
                    case 8:
                        return R.drawable.d_8;
                    case 9:
                        return R.drawable.d_9;
                    case 10:
                        return R.drawable.d_10;
                    case 11:
                        return R.drawable.d_11;
                    case 12:
                        return R.drawable.d_12;
                    case 13:
                        return R.drawable.d_13;
                }
                break;
            case SPADES:
                switch (rank) {
                    case 1:
                        return R.drawable.s_1;
                    case 2:
                        return R.drawable.s_2;
                    case 3:
                        return R.drawable.s_3;
                    case 4:
                        return R.drawable.s_4;
                    case 5:
                        return R.drawable.s_5;
                    case 6:
                        return R.drawable.s_6;
                    case 7:
                        return R.drawable.s_7;
                    case 8:
                        return R.drawable.s_8;
                    case 9:
                        return R.drawable.s_9;
                    case 10:
                        return R.drawable.s_10;
                    case 11:
                        return R.drawable.s_11;
                    case 12:
                        return R.drawable.s_12;
                    case 13:
                        return R.drawable.s_13;
                }
                break;
            case HEARTS:
                switch (rank) {
                    case 1:
                        return R.drawable.h_1;
                    case 2:
                        return R.drawable.h_2;
                    case 3:
                        return R.drawable.h_3;
                    case 4:
                        return R.drawable.h_4;
                    case 5:
                        return R.drawable.h_5;
                    case 6:
                        return R.drawable.h_6;
                    case 7:
                        return R.drawable.h_7;
                    case 8:
                        return R.drawable.h_8;
                    case 9:
                        return R.drawable.h_9;
                    case 10:
                        return R.drawable.h_10;
                    case 11:
                        return R.drawable.h_11;
                    case 12:
                        return R.drawable.h_12;
                    case 13:
                        return R.drawable.h_13;
                }
                break;
        }
        return 0;
    }

    public static String rankName(int rank) {
        // Ranks 2 to 10 come back as digits, 1, 11, 12 and 13 as names, and any other value as an
        // empty string.
        if (rank > 1 && rank < 11)
            return rank + "";
        switch (rank) {
            case 1:
                return "Ace";
            case 11:
                return "Jack";
            case 12:
                return "Queen";
            case 13:
                return "King";
        }
        return "";
    }

    public static String suitName(int suit) {
        switch (suit) {
            case CLUBS:
                return "Clubs";
            case DIAMONDS:
                return "Diamonds";
            case SPADES:
                return "Spades";
            case HEARTS:
                return "Hearts";
        }
        return "";
    }

    @Override
    public boolean equals(Object obj) {
        // A null or non-Card argument makes the cast or field access throw, which the catch turns
        // into false.
        try {
            if (((Card) obj).suit == this.suit && ((Card) obj).rank == this.rank)
                return true;
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public void loadImage(final Context context) {
        try {
            // Looked up before the early return, so a null view throws here and the catch swallows
            // it.
            final ImageView imageView = view.findViewById(R.id.image);
            if (drawableResId == cardBackResId)
                return;
            // Recorded before the load is attempted, so an invalid context still marks the back as
            // shown and later calls skip it.
            drawableResId = cardBackResId;
            if (ContextUtils.isValid(context))
                Glide.with(context).load(drawableResId).into(imageView);
        } catch (final Exception e) {

        }
    }

    public void animateTo(final Context context, final Game game, final PointF point, final int startDelay, final int endDelay, int duration, final Handler handler, final Runnable onEnd) {

        // Animates x and y to the target. Rotation is animated back to 0 only when the view is
        // currently rotated.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", point.x);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", point.y);
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofFloat("rotation", 0);

        List holders = new ArrayList();
        holders.add(pvhX);
        holders.add(pvhY);
        if (view.getRotation() != 0)
            holders.add(pvhRotation);

        final ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, ((PropertyValuesHolder[]) holders.toArray(new PropertyValuesHolder[holders.size()])));
        objectAnimator.setStartDelay(startDelay);
        objectAnimator.setDuration(duration);
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            // onEnd runs endDelay milliseconds after the animation ends, posted through the
            // caller's handler; a null onEnd posts nothing.
            public void onAnimationEnd(Animator animator) {
                try {
                    if (onEnd != null)
                        handler.postDelayed(onEnd, endDelay);
                } catch (Exception e) {

                }
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
            }
        });


        // Posted separately at startDelay, so the playCard call happens when the move begins
        // whatever the animation later does, and only while game is non-null and active.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (game != null && game.active)
                    AdManager.getInstance(context).playCard();
            }
        }, startDelay);
    }

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            // Suit goes under "type" and rank under "value"; null is returned if either put
            // throws.
            json.put("type", suit);
            json.put("value", rank);
            return json;
        } catch (Exception e) {
            return null;
        }
    }

    public void updateImage(Context context) {
        try {
            ImageView imageView = view.findViewById(R.id.image);

            // Chooses the face for this suit and rank; if that face is already recorded, nothing
            // is reloaded.
            int r = getDrawableResId(suit, rank);
            if (drawableResId == r)
                return;

            drawableResId = r;
            // While Glide loads the face, the card back is shown as a placeholder.
            if (ContextUtils.isValid(context))
                Glide.with(context).load(drawableResId).apply(new RequestOptions().placeholder(cardBackResId)).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String toString() {
        // For example, the jack of hearts gives "Hearts-Jack" and the two of clubs "Clubs-2".
        return Card.suitName(suit) + "-" + Card.rankName(rank);
    }

}
