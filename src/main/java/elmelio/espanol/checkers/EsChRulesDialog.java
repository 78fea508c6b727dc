/*
 * Shows the checkers rules in a dialog with no title, a custom background and one button that
 * closes it. The constructors are private, so showDefault is the only entry point. It builds the
 * dialog, fills the text view from an HTML string resource and shows the dialog.
 */
package elmelio.espanol.checkers;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class EsChRulesDialog extends Dialog
{
    private EsChRulesDialog(Context context)
    {
        this(context, R.layout.echeckers_rules_dialog, R.drawable.bkg_control_box);
    }

    private EsChRulesDialog(Context context, int layoutResID, int backgroundResID)
    {
        super(context);
        // This call must come before setContentView, because Android rejects window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResID);
        getWindow().setBackgroundDrawableResource(backgroundResID);
    }

    public static void showDefault(Context context)
    {
        final EsChRulesDialog dialog =
                new EsChRulesDialog(context);

        TextView dialogLabel = (TextView)dialog.findViewById(R.id.rulesView);
        String htmlrules = context.getText(R.string.term_rules_echeckers).toString();

        dialogLabel.setText(Html.fromHtml(htmlrules));

        Button exitButton = (Button)dialog.findViewById(R.id.dialogButtonOK);

        exitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
