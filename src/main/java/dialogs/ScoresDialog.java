/*
 * Shows the score summary for one hand in a dialog. The constructor only stores the totals, both
 * sides' captured card lists and the soor counts. onCreate later inflates the layout, picks fonts
 * by Strings.languageIndex, and derives every highlight from those stored values. For each scoring
 * item it darkens the label of the side that gets it, and it rewrites the ace, jack and soor
 * labels to show counts. Card rows are filled through View.post, and the button closes the dialog;
 * all of this runs once in onCreate.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.lorlevio.pasoor.R;
import ir.lorlevio.pasoor.ui.customViews.Cards;

import java.util.List;

import app.game.cards.Card;
import app.text.FontProvider;
import app.text.HandNames;
import app.text.Strings;
import app.text.Strings.TextKey;

public class ScoresDialog extends Dialog {

    Context context;

    /**
     * Raw lists whose elements onCreate treats as Card. ourCardList is searched for the scoring
     * cards and counted for clubs, jacks and aces, while theirCardList is only handed to its card
     * row. Neither may be null, since onCreate calls contains and isEmpty on them.
     */
    List ourCardList;
    List theirCardList;

    int ourPoints;
    int theirPoints;
    int handNumber;
    /**
     * Regular and bonus soor counts per side; onCreate only ever shows each side's sum, never the
     * two parts separately.
     */
    int ourSoorCount;
    int ourBonusSoorCount;
    int theirBonusSoorCount;
    int theirSoorCount;

    LinearLayout ourScoresLayout;
    LinearLayout theirScoreLayout;
    TextView handText;
    TextView ourScore;
    TextView theirScore;
    TextView ourScoreValue;
    TextView theirScoreValue;
    Cards ourCards;
    Cards theirCards;
    TextView ourScore10;
    TextView ourScoreJack;
    TextView ourScoreSoor;
    TextView ourScore7Khaj;
    TextView ourScore2;
    TextView ourScoreAce;
    TextView theirScore10;
    TextView theirScoreJack;
    TextView theirScoreSoor;
    TextView theirScore7Khaj;
    TextView theirScore2;
    TextView theirScoreAce;
    Button dismissButton;

    /**
     * Only copies the arguments into fields. No views exist yet, so nothing is drawn until the
     * dialog is shown and onCreate runs. The parameter order puts theirSoorCount before
     * theirBonusSoorCount, unlike the field order, so callers must match the parameters.
     */
    public ScoresDialog(Context context, int ourPoints, int theirPoints, List ourCardList, List theirCardList, int handNumber, int ourSoorCount, int ourBonusSoorCount, int theirSoorCount, int theirBonusSoorCount) {
        super(context);
        this.context = context;
        this.ourCardList = ourCardList;
        this.theirCardList = theirCardList;

        this.ourPoints = ourPoints;
        this.theirPoints = theirPoints;
        this.handNumber = handNumber;
        this.ourSoorCount = ourSoorCount;
        this.ourBonusSoorCount = ourBonusSoorCount;
        this.theirBonusSoorCount = theirBonusSoorCount;
        this.theirSoorCount = theirSoorCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects a window feature request once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.dialog_show_scores);

        // The attributes are read after the content is set, changed below and handed back through
        // setAttributes, which is the call that applies them to the window.
        WindowManager.LayoutParams params = getWindow().getAttributes();

        // The dialog spans the full width and sizes its height to fit the content.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(params);

        //initviews
        ourScoresLayout = findViewById(R.id.our_scores_layout);
        theirScoreLayout = findViewById(R.id.their_score_layout);
        handText = findViewById(R.id.hand);
        ourScore = findViewById(R.id.our_score);
        theirScore = findViewById(R.id.their_score);
        ourScoreValue = findViewById(R.id.our_score_value);
        theirScoreValue = findViewById(R.id.their_score_value);
        ourCards = findViewById(R.id.our_cards);
        theirCards = findViewById(R.id.their_cards);
        ourScore10 = findViewById(R.id.our_score_10);
        ourScoreJack = findViewById(R.id.our_score_jack);
        ourScoreSoor = findViewById(R.id.our_score_soor);
        ourScore7Khaj = findViewById(R.id.our_score_7_khaj);
        ourScore2 = findViewById(R.id.our_score_2);
        ourScoreAce = findViewById(R.id.our_score_ace);
        theirScore10 = findViewById(R.id.their_score_10);
        theirScoreJack = findViewById(R.id.their_score_jack);
        theirScoreSoor = findViewById(R.id.their_score_soor);
        theirScore7Khaj = findViewById(R.id.their_score_7_khaj);
        theirScore2 = findViewById(R.id.their_score_2);
        theirScoreAce = findViewById(R.id.their_score_ace);
        dismissButton = findViewById(R.id.dismiss);

        //languagefonts
        if (Strings.languageIndex == 0) {
            handText.setTypeface(FontProvider.get(getContext()).titleFont());
            ourScoreValue.setTypeface(FontProvider.get(getContext()).bodyFont());
            theirScoreValue.setTypeface(FontProvider.get(getContext()).bodyFont());

            ourScore10.setTypeface(FontProvider.get(getContext()).titleFont());
            ourScoreJack.setTypeface(FontProvider.get(getContext()).titleFont());
            ourScoreSoor.setTypeface(FontProvider.get(getContext()).titleFont());
            ourScore7Khaj.setTypeface(FontProvider.get(getContext()).titleFont());
            ourScore2.setTypeface(FontProvider.get(getContext()).titleFont());
            ourScoreAce.setTypeface(FontProvider.get(getContext()).titleFont());
            theirScore10.setTypeface(FontProvider.get(getContext()).titleFont());
            theirScoreJack.setTypeface(FontProvider.get(getContext()).titleFont());
            theirScoreSoor.setTypeface(FontProvider.get(getContext()).titleFont());
            theirScore7Khaj.setTypeface(FontProvider.get(getContext()).titleFont());
            theirScore2.setTypeface(FontProvider.get(getContext()).titleFont());
            theirScoreAce.setTypeface(FontProvider.get(getContext()).titleFont());
            ourScore.setTypeface(FontProvider.get(getContext()).titleFont());
            theirScore.setTypeface(FontProvider.get(getContext()).titleFont());
            dismissButton.setTypeface(FontProvider.get(getContext()).bodyFont());

            ViewGroup.MarginLayoutParams ourLP = (ViewGroup.MarginLayoutParams) ourScoresLayout.getLayoutParams();
            ourLP.topMargin = 0;
            ourScoresLayout.setLayoutParams(ourLP);

            ViewGroup.MarginLayoutParams theirLP = (ViewGroup.MarginLayoutParams) theirScoreLayout.getLayoutParams();
            theirLP.topMargin = 0;
            theirScoreLayout.setLayoutParams(theirLP);
        } else {
            handText.setTypeface(FontProvider.get(getContext()).persianFont());
            ourScoreValue.setTypeface(FontProvider.get(getContext()).persianFont());
            theirScoreValue.setTypeface(FontProvider.get(getContext()).persianFont());

            ourScore10.setTypeface(FontProvider.get(getContext()).persianFont());
            ourScoreJack.setTypeface(FontProvider.get(getContext()).persianFont());
            ourScoreSoor.setTypeface(FontProvider.get(getContext()).persianFont());
            ourScore7Khaj.setTypeface(FontProvider.get(getContext()).persianFont());
            ourScore2.setTypeface(FontProvider.get(getContext()).persianFont());
            ourScoreAce.setTypeface(FontProvider.get(getContext()).persianFont());
            theirScore10.setTypeface(FontProvider.get(getContext()).persianFont());
            theirScoreJack.setTypeface(FontProvider.get(getContext()).persianFont());
            theirScoreSoor.setTypeface(FontProvider.get(getContext()).persianFont());
            theirScore7Khaj.setTypeface(FontProvider.get(getContext()).persianFont());
            theirScore2.setTypeface(FontProvider.get(getContext()).persianFont());
            theirScoreAce.setTypeface(FontProvider.get(getContext()).persianFont());
            ourScore.setTypeface(FontProvider.get(getContext()).persianFont());
            theirScore.setTypeface(FontProvider.get(getContext()).persianFont());
            dismissButton.setTypeface(FontProvider.get(getContext()).persianFont());
        }
        //end lang fonts

        //text
        ourScore.setText(Strings.getText(TextKey.points_us));
        theirScore.setText(Strings.getText(TextKey.points_them));
        dismissButton.setText(Strings.getText(TextKey.score_dialog_dismiss));

        ourScore7Khaj.setText(Strings.getText(TextKey.seven_clubs));
        theirScore7Khaj.setText(Strings.getText(TextKey.seven_clubs));
        ourScore10.setText(Strings.getText(TextKey.ten_of_diamonds));
        theirScore10.setText(Strings.getText(TextKey.ten_of_diamonds));
        ourScore2.setText(Strings.getText(TextKey.two_of_clubs));
        theirScore2.setText(Strings.getText(TextKey.two_of_clubs));
        ourScoreSoor.setText(Strings.getText(TextKey.sour));
        theirScoreSoor.setText(Strings.getText(TextKey.sour));

        // highlight the side that took each scoring card
        if (ourCardList.contains(Card.of(Card.DIAMONDS, 10))) {
            ourScore10.setTextColor(Color.DKGRAY);
        } else {
            theirScore10.setTextColor(Color.DKGRAY);
        }
        if (ourCardList.contains(Card.of(Card.CLUBS, 2))) {
            ourScore2.setTextColor(Color.DKGRAY);
        } else {
            theirScore2.setTextColor(Color.DKGRAY);
        }

        int clubsCount = 0;
        int jackCount = 0;
        int aceCount = 0;
        // The cast is unchecked, so a non-Card element in ourCardList fails with
        // ClassCastException inside this loop.
        for (Card card : (List<Card>) ourCardList) {
            if (card.suit == Card.CLUBS) {
                clubsCount++;
            }

            // The rank checks are independent of the suit check, so a card can count in clubsCount
            // and in one of the rank counts at once.
            if (card.rank == 11) {
                jackCount++;
            } else if (card.rank == 1) {
                aceCount++;
            }
        }
        // Seven or more clubs highlight us, and six or fewer highlight them. For
        // example, 7 counts for us and 6 for them.
        if (clubsCount > 6) {
            ourScore7Khaj.setTextColor(Color.DKGRAY);
        } else {
            theirScore7Khaj.setTextColor(Color.DKGRAY);
        }

        // Aces are split out of four between the sides, and both labels can be darkened at once.
        // For example, aceCount 3 shows ours as 3 and theirs as 1, both darkened; aceCount 4
        // darkens only ours, and 0 only theirs.
        if (aceCount > 0) {
            ourScoreAce.setTextColor(Color.DKGRAY);
            ourScoreAce.setText(aceCount + " " + Strings.getText(TextKey.ace));
        }

        if (aceCount < 4) {
            theirScoreAce.setTextColor(Color.DKGRAY);
            theirScoreAce.setText((4-aceCount) + " " + Strings.getText(TextKey.ace));
        }

        // Same split as the aces: jackCount 1 shows ours as 1 and theirs as 3.
        if (jackCount > 0) {
            ourScoreJack.setTextColor(Color.DKGRAY);
            ourScoreJack.setText(jackCount + " " + Strings.getText(TextKey.jack));
        }

        if (jackCount < 4) {
            theirScoreJack.setTextColor(Color.DKGRAY);
            theirScoreJack.setText((4-jackCount) + " " + Strings.getText(TextKey.jack));
        }

        // Each side's regular and bonus soors are summed, so 2 and 1 show as 3 followed by the
        // sour text. A side whose sum is zero keeps the plain label set above and its layout
        // color.
        if (ourSoorCount + ourBonusSoorCount > 0) {
            ourScoreSoor.setTextColor(Color.DKGRAY);
            ourScoreSoor.setText((ourSoorCount + ourBonusSoorCount) + " " + Strings.getText(TextKey.sour));
        }

        if (theirSoorCount + theirBonusSoorCount > 0) {
            theirScoreSoor.setTextColor(Color.DKGRAY);
            theirScoreSoor.setText((theirSoorCount + theirBonusSoorCount) + " " + Strings.getText(TextKey.sour));
        }

        handText.setText(HandNames.getName(handNumber));

        // Appending an empty string turns the int into text; setText with a bare int would be read
        // as a string resource ID.
        ourScoreValue.setText(ourPoints + "");
        theirScoreValue.setText(theirPoints + "");

        // add cards
        ourCards.post(new Runnable() {
            @Override
            public void run() {
                if (!ourCardList.isEmpty()) {
                    ourCards.setCards(ourCardList);
                }
            }
        });

        // Same deferred fill for their row, with the same skip on an empty list.
        theirCards.post(new Runnable() {
            @Override
            public void run() {
                if (!theirCardList.isEmpty()) {
                    theirCards.setCards(theirCardList);
                }
            }
        });

        // The button only dismisses; the dialog hands no result back to its caller.
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
