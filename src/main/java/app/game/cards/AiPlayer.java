/*
 * Chooses which card a computer-controlled player plays by scoring each card in the hand against
 * the cards on the table. chooseBestMove runs on a new thread and asks game.findCombinations for
 * each hand card's captures. With no capture it scores the table as it would look with the card
 * laid down; otherwise it scores what each capture leaves behind and keeps the best. The
 * top-scoring card goes to game.cardPlayer.playCard. pickBestIndex applies similar table rules to
 * a given list of combinations and returns the best one's index.
 */
package app.game.cards;

import ir.lorlevio.pasoor.ui.customViews.Game;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AiPlayer {
    // یه امتیازی که بهش میدیم
    private static int scoreHand(List hand) {
        // Adds 4 for the two of clubs, 6 for the ten of diamonds, 1 per club and 2 per card of
        // rank 11 or 1; a hand of the two of clubs and the jack of hearts scores 4 + 1 + 2 = 7.
        // contains relies on Card.equals comparing suit and rank.
        int score = 0;
        if (hand.contains(Card.of(Card.CLUBS, 2)))
            score += 4;
        if (hand.contains(Card.of(Card.DIAMONDS, 10)))
            score += 6;
        Iterator iterator = hand.iterator();
        while (iterator.hasNext()) {
            Card card = (Card) iterator.next();
            if (card.suit == Card.CLUBS)
                score++;
            if (card.rank == 11 || card.rank == 1)
                score += 2;
        }
        return score;

    }

    // توی یه ترد جدا بهترین کارت دست بازیکن نوبتی رو انتخاب میکنه
    public static void chooseBestMove(final Game game) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads the hand of the player whose turn it is; s fixes the score array's size
                // for the whole pass.
                List hand = ((Player) game.players.get(game.turn)).hand;
                int s = hand.size();
                int[] scores = new int[s]; // امتیاز هر کارت دست
                for (int i = 0; i < hand.size(); i++) {
                    Card card = (Card) hand.get(i);
                    ArrayList list = new ArrayList();
                    list.add(card);
                    List combinations = game.findCombinations(list);
                    if (combinations.size() == 0) {// یعنی میندازه
                        // temp starts with the card itself and then takes every occupied slot of
                        // both grids, so it models the table after the card is laid down.
                        List temp = new ArrayList();
                        temp.add(card);
                        for (int j = 0; j < game.tableRows; j++) {
                            for (int k = 0; k < game.tableColumns; k++) {
                                if (game.tableCards[j][k] != null)
                                    temp.add(game.tableCards[j][k]);
                            }
                        }
                        // The extra grid is scanned one row and one column short of the main
                        // grid's size.
                        for (int j = 0; j < game.tableRows - 1; j++) {
                            for (int k = 0; k < game.tableColumns - 1; k++) {
                                if (game.tableExtraCards[j][k] != null)
                                    temp.add(game.tableExtraCards[j][k]);
                            }
                        }
                        // If the card would be alone on the table, a queen or king scores -500 and
                        // a jack -1000; otherwise a table whose ranks sum below 11 scores -500 and
                        // anything else 0.
                        if (temp.size() == 1 && (((Card) temp.get(0)).rank == 12 || ((Card) temp.get(0)).rank == 13)) // اگه همچین کاری کرد یعنی بهش میخوره
                            scores[i] = -500;
                        else if (temp.size() == 1 && ((Card) temp.get(0)).rank == 11)
                            scores[i] = -1000; // بدترین کار
                        else if (game.sumRanks(temp) < 11)
                            scores[i] = -500;
                        else
                            scores[i] = 0;
                        // Subtracting the card's own scoreHand value makes valuable cards cost
                        // more to lay down: the ten of diamonds on a table summing to 11 or more
                        // scores 0 - 6 = -6.
                        scores[i] -= scoreHand(list);
                        continue;
                    }
                    // Starts at -1000, the lowest score a capture can reach, because scoreHand
                    // never returns less than 0.
                    int max = -1000;
                    for (int k = 0; k < combinations.size(); k++) {
                        List temp = new ArrayList();
                        List combination = (List) combinations.get(k);
                        // Here temp holds only the table cards that the combination leaves behind.
                        for (int j = 0; j < game.tableRows; j++) {
                            for (int m = 0; m < game.tableColumns; m++) {
                                if (game.tableCards[j][m] != null && !combination.contains(game.tableCards[j][m]))
                                    temp.add(game.tableCards[j][m]);
                            }
                        }
                        for (int j = 0; j < game.tableRows - 1; j++) {
                            for (int m = 0; m < game.tableColumns - 1; m++) {
                                if (game.tableExtraCards[j][m] != null && !combination.contains(game.tableExtraCards[j][m]))
                                    temp.add(game.tableExtraCards[j][m]);
                            }
                        }
                        int s2;
                        // Clearing the table scores 1500 for a non-jack card; a jack scores 2000
                        // when the combination has exactly two cards and the second is a jack, and
                        // 1000 otherwise.
                        if (temp.size() == 0) // یعنی همه کارتهای وسط رو برداشته
                            s2 = card.rank == 11 ? combination.size() == 2 && ((Card) combination.get(1)).rank == 11 ? 2000 : 1000 : 1500;
                        else if (temp.size() == 1 && (((Card) temp.get(0)).rank == 12 || ((Card) temp.get(0)).rank == 13))
                            s2 = -500; // چون میخوره بهش
                        else if (temp.size() == 1 && ((Card) temp.get(0)).rank == 11)
                            s2 = -1000;
                        else if (game.sumRanks(temp) >= 11)
                            s2 = 0;
                        else
                            s2 = -500;
                        // Adding the captured cards' scoreHand value ranks captures higher when
                        // they hold clubs, aces, jacks, the two of clubs or the ten of diamonds.
                        s2 += scoreHand(combination);
                        max = Math.max(max, s2);
                    }
                    scores[i] = max;
                }
                // Strict > keeps the earliest card on ties. A laid-down card can score below
                // -1000, so when every score is that low the first card in the hand is played.
                int maxIndex = 0;
                int maxValue = -1000;
                for (int i = 0; i < s; i++) {
                    if (scores[i] > maxValue) {
                        maxValue = scores[i];
                        maxIndex = i;
                    }
                }
                // playCard is called from this worker thread, not from the thread that called
                // chooseBestMove.
                game.cardPlayer.playCard((Card) hand.get(maxIndex));
            }
        }).start();
    }

    /**
     * Judges a table-clearing combination by the rank of its first card rather than by a hand
     * card. Only the sum-of-11-or-more case scores with scoreHand, and it adds no base score.
     */
    public static int pickBestIndex(Game game, List combinations) {
        int bestIdx = 0;
        // With a start of -1000 and strict >, a -1000 result never replaces index 0, and an empty
        // list returns 0.
        int bestScore = -1000;
        for (int k = 0; k < combinations.size(); k++) {
            List temp = new ArrayList();
            List combination = (List) combinations.get(k);
            for (int j = 0; j < game.tableRows; j++) {
                for (int m = 0; m < game.tableColumns; m++) {
                    if (game.tableCards[j][m] != null && !combination.contains(game.tableCards[j][m]))
                        temp.add(game.tableCards[j][m]);
                }
            }
            for (int j = 0; j < game.tableRows - 1; j++) {
                for (int m = 0; m < game.tableColumns - 1; m++) {
                    if (game.tableExtraCards[j][m] != null && !combination.contains(game.tableExtraCards[j][m]))
                        temp.add(game.tableExtraCards[j][m]);
                }
            }
            int s;
            if (temp.size() == 0) {
                if (((Card) combination.get(0)).rank == 11) {
                    if (combination.size() == 2 && ((Card) combination.get(1)).rank == 11)
                        s = 2000;
                    else
                        s = 1000;
                } else
                    s = 1500;
                if (s > bestScore) {
                    bestScore = s;
                    bestIdx = k;
                }
            } else if (temp.size() == 1 && (((Card) temp.get(0)).rank == 12 || ((Card) temp.get(0)).rank == 13)) {
                s = -500;
                if (s > bestScore) {
                    bestScore = s;
                    bestIdx = k;
                }
            } else if (temp.size() == 1 && ((Card) temp.get(0)).rank == 11) {
                s = -1000;
                if (s > bestScore) {
                    bestScore = s;
                    bestIdx = k;
                }
            } else if (game.sumRanks(temp) >= 11) {
                s = scoreHand(combination);
                if (s > bestScore) {
                    bestScore = s;
                    bestIdx = k;
                }
            } else {
                s = -500;
                if (s > bestScore) {
                    bestScore = s;
                    bestIdx = k;
                }
            }
        }
        return bestIdx;
    }
}
