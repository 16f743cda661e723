/*
 * Finishes a move once the played card has landed on the table. run asks Game.findCombinations
 * what the card alone can take. With no option the card stays on the table, and with one option
 * that group is collected. With several, AiPlayer.pickBestIndex chooses, unless the human seat at
 * position 3 moves without autoPlay. In that case the offered table cards are highlighted and the
 * click listener completes the move. Exceptions are swallowed.
 */
package ir.lorlevio.pasoor.ui.customViews;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.game.cards.AiPlayer;
import app.game.cards.Card;
import app.game.cards.Player;

class PlayResolver implements Runnable {

    final CardPlayer cardPlayer;
    final Card card;

    PlayResolver(CardPlayer cardPlayer, Card card) {
        this.cardPlayer = cardPlayer;
        this.card = card;
    }

    @Override
    public void run() {
        try {
            ArrayList tempSelection = new ArrayList();
            tempSelection.add(this.card);
            List combinations = this.cardPlayer.game.findCombinations(tempSelection);
            // The card is already in a table grid, so continuing the turn leaves it there.
            if (combinations.isEmpty()) {
                this.cardPlayer.game.continueTurn();
            } else if (combinations.size() == 1) {
                List combination = (List) combinations.get(0);
                // Collected for the seat in turn, with a soor check; continueTurn then advances.
                this.cardPlayer.game.collectCards(this.cardPlayer.game.turn, combination, true);
                this.cardPlayer.game.continueTurn();
            } else {
                if (this.cardPlayer.game.autoPlay) {
                    int bestIndex = AiPlayer.pickBestIndex(this.cardPlayer.game, combinations);
                    List bestCombination = (List) combinations.get(bestIndex);
                    this.cardPlayer.game.collectCards(this.cardPlayer.game.turn, bestCombination, true);
                    this.cardPlayer.game.continueTurn();
                } else if (((Player) this.cardPlayer.game.players.get(this.cardPlayer.game.turn)).position == 3) {
                    this.cardPlayer.game.selectableCards.clear();
                    this.cardPlayer.game.selectedCards.clear();
                    this.cardPlayer.game.selectedCards.add(this.card);
                    Iterator itr = combinations.iterator();

                    // Gathers, once each, the table cards from every option of two or more cards,
                    // skipping index 0, the played card. It then sets selectedCard so clicks
                    // switch to choosing; continueTurn is not called here.
                    while (true) {
                        List combination;
                        do {
                            if (!itr.hasNext()) {
                                this.cardPlayer.game.selectedCard = this.card;
                                this.cardPlayer.game.setSelectionCards(this.cardPlayer.game.selectableCards);
                                return;
                            }

                            combination = (List) itr.next();
                        } while (combination.size() <= 1);

                        for (int i = 1; i < combination.size(); ++i) {
                            Card card = (Card) combination.get(i);
                            if (!this.cardPlayer.game.selectableCards.contains(card)) {
                                this.cardPlayer.game.selectableCards.add(card);
                            }
                        }
                    }
                } else {
                    int bestIndex = AiPlayer.pickBestIndex(this.cardPlayer.game, combinations);
                    List bestCombination = (List) combinations.get(bestIndex);
                    this.cardPlayer.game.collectCards(this.cardPlayer.game.turn, bestCombination, true);
                    this.cardPlayer.game.continueTurn();
                }
            }
        } catch (Exception ignored) {

        }
    }
}
