/*
 * Receives the card a player chose to play.
 */
package cards;

import app.game.cards.Card;

public interface PlayCardListener {
    void playCard(Card card);
}
