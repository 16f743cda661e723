/*
 * Runs the human or AI move after a card is chosen: the card goes onto the table, its hand is laid
 * out again, and a PlayResolver works out what it captures. playCard moves the work to the UI
 * thread. placeCard first looks for a free cell in tableCards near the player's side, then in the
 * offset tableExtraCards grid. It writes the card into that cell and removes it from the hand of
 * the player whose turn it is. Only then does it start the animation that ends in the resolver.
 */
package ir.lorlevio.pasoor.ui.customViews;

import android.app.Activity;
import android.graphics.PointF;
import android.util.Pair;

import app.game.cards.Card;
import cards.PlayCardListener;
import app.game.cards.Player;

/**
 * PlayCardListener installed by Game as its cardPlayer; it holds no state beyond the Game it moves
 * cards on.
 */
class CardPlayer implements PlayCardListener {

    final Game game;

    private void placeCard(Card card) {
        Pair slot = this.game.findFreeSlot(this.game.tableCards, this.game.tableRows, this.game.tableColumns);
        float x;
        float y;
        if (slot != null) {
            this.game.tableCards[(Integer) slot.first][(Integer) slot.second] = card;
            // The cell origin is margin plus index times spacing, and half the gap between spacing
            // and card size centres the card in its cell. Example: margin 10, spacing 120, width
            // 100, column 2 gives x = 10 + 240 + 10 = 260.
            x = this.game.groundCardsLeftMargin + (Integer) slot.second * this.game.groundCardSpacingX + Math.abs(this.game.groundCardSpacingX - this.game.cardsWidth) / 2.0F;
            y = this.game.groundCardsTopMargin + (Integer) slot.first * this.game.groundCardSpacingY + Math.abs(this.game.groundCardSpacingY - this.game.cardsHeight) / 2.0F;
        } else {
            // The extra grid has one fewer row and column, and its cells are drawn half a card
            // right and down, so a card there overlaps four main cells.
            Pair extraSlot = this.game.findFreeSlot(this.game.tableExtraCards, this.game.tableRows - 1, this.game.tableColumns - 1);
            if (extraSlot == null) {
                // With both grids full the card stays in the hand and no resolver is scheduled, so
                // the turn does not advance.
                return;
            }

            this.game.tableExtraCards[(Integer) extraSlot.first][(Integer) extraSlot.second] = card;
            x = this.game.groundCardsLeftMargin + (Integer) extraSlot.second * this.game.groundCardSpacingX + Math.abs(this.game.groundCardSpacingX - this.game.cardsWidth) / 2.0F + this.game.cardsWidth / 2.0F;
            y = this.game.groundCardsTopMargin + (Integer) extraSlot.first * this.game.groundCardSpacingY + Math.abs(this.game.groundCardSpacingY - this.game.cardsHeight) / 2.0F + this.game.cardsHeight / 2.0F;
        }

        // The card must be on the table and out of the hand before the hand is laid out again.
        this.game.bringViewToFront(card.view);
        card.updateImage(this.game.getContext());
        ((Player) this.game.players.get(this.game.turn)).hand.remove(card);
        this.game.arrangePlayerHand(this.game.turn);
        // The PlayResolver runs when the animation ends and reads the grids this method has just
        // updated.
        card.animateTo(this.game.getContext(), this.game, new PointF(x, y), 0, this.game.scoreMoveDelay, this.game.cardMoveDelay, this.game.handler, new PlayResolver(this, card));
    }

    @Override
    public void playCard(Card card) {
        ((Activity) this.game.getContext()).runOnUiThread(() -> placeCard(card));
    }

    CardPlayer(Game game) {
        this.game = game;
    }
}
