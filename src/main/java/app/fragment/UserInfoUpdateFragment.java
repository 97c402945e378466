/*
 * Lets the user edit the stored profile, meaning the full name, email and mobile number kept in
 * MainActivity.prefs. onCreateView prefills each field from its preference, and onClick validates
 * the fields in the same order as the first-setup form before writing them back. Unlike the
 * first-setup form, it never touches the server list or the shared guest list.
 */
package app.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import co.dorvinex.humsftp.R;
import co.dorvinex.humsftp.activities.MainActivity;

@SuppressWarnings("deprecation")
public class UserInfoUpdateFragment extends Fragment implements View.OnClickListener {
    public AppCompatButton updateButton;

    public EditText fullNameInput;
    public EditText emailInput;
    public EditText mobileInput;

    public UserInfoUpdateFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_user_info, container, false);

        fullNameInput = view.findViewById(R.id.update_full_name);
        emailInput = view.findViewById(R.id.update_email);
        mobileInput = view.findViewById(R.id.update_mobile);

        // A field is prefilled only when its key exists and holds a non-empty value. Otherwise the
        // field keeps whatever the layout gives it.
        if (MainActivity.prefs.contains("FULL_NAME") && !MainActivity.prefs.getString("FULL_NAME", "").equals("")) {
            fullNameInput.setText(MainActivity.prefs.getString("FULL_NAME", ""));
        }

        if (MainActivity.prefs.contains("EMAIL_ADDRESS") && !MainActivity.prefs.getString("EMAIL_ADDRESS", "").equals("")) {
            emailInput.setText(MainActivity.prefs.getString("EMAIL_ADDRESS", ""));
        }

        if (MainActivity.prefs.contains("MOBILE_NUMBER") && !MainActivity.prefs.getString("MOBILE_NUMBER", "").equals("")) {
            mobileInput.setText(MainActivity.prefs.getString("MOBILE_NUMBER", ""));
        }

        updateButton = view.findViewById(R.id.btn_update);
        updateButton.setOnClickListener(this);

        return view;
    }


    public void onClick(View view) {
        String message;
        if (view.getId() == R.id.btn_update) {
            // Only the first failing check shows a message. Emptiness is tested for all three
            // fields before any format check.
            if (fullNameInput.getText().toString().isEmpty()) {
                message = "Please Enter Your Full Name";
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            } else if (emailInput.getText().toString().isEmpty()) {
                message = "Please Enter Your Email Number";
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            } else if (mobileInput.getText().toString().isEmpty()) {
                message = "Please Enter Your Mobile Address";
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            } else if (!Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches()) {
                message = "Please Enter valid email address";
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            } else if (!Patterns.PHONE.matcher(mobileInput.getText().toString()).matches()) {
                message = "Please Enter valid mobile number";
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            } else if (Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches() && Patterns.PHONE.matcher(mobileInput.getText().toString()).matches()) {
                MainActivity mainActivity = (MainActivity) getActivity();

                final String fullName = fullNameInput.getText().toString();
                final String mobile = mobileInput.getText().toString();
                final String email = emailInput.getText().toString();
                // One editor carries all three keys. Each apply writes its changes to memory at
                // once and saves them to disk in the background, so a failed write is not reported
                // here.
                SharedPreferences.Editor editor = MainActivity.prefs.edit();
                editor.putString("FULL_NAME", fullName).apply();
                editor.putString("EMAIL_ADDRESS", email).apply();
                editor.putString("MOBILE_NUMBER", mobile).apply();

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("Saved Successfully");
                builder.setCancelable(false);

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.show();
                // The switch to fragment 1 does not wait for the OK button; the dialog is shown
                // just before it.
                mainActivity.showFragment(1);
            }
        }
    }
}
