/*
 * Rebuilds one ImageView per card on each setCards call and places each card by its x offset
 * inside the FrameLayout.
 */
package ir.lorlevio.pasoor.ui.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

import app.game.cards.Card;
import ir.lorlevio.pasoor.R;

/**
 * Shows cards' faces in a row, overlapping so that they fit the view's width.
 */
public class Cards extends FrameLayout {

    public Cards(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCards(List cards) {
        // Earlier card views are dropped first, so an empty list leaves the view blank.
        removeAllViews();
        float cardWidth = getResources().getDimension(R.dimen.cards_width);
        // Step is the distance between the left edges of neighbouring cards. For a 300 px view, 60
        // px cards and 9 cards it is (300 - 60) / 8 = 30, so the cards overlap. For 2 cards it is
        // capped at 60, so they sit side by side. A single card gets 0.
        float step = cards.size() > 1 ? Math.min(cardWidth, (getWidth() - cardWidth) / (cards.size() - 1)) : 0;
        for (int i = 0; i < cards.size(); i++) {
            Card card = (Card) cards.get(i);
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageResource(Card.getDrawableResId(card.suit, card.rank));
            image.setX(i * step);
            addView(image, new LayoutParams((int) cardWidth, LayoutParams.MATCH_PARENT));
        }
    }
}
