/*
 * Collects the user's full name, email and mobile number on first setup and, once they pass
 * validation, registers the default server for the guest account. On submit, a background task
 * probes the default server's gateway and builds the JSON shelf list. When that task ends, the
 * guest server and the profile are saved through MainActivity, a confirmation is shown, and the
 * app moves to fragment 1.
 */
package app.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;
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

import java.io.IOException;
import java.net.InetAddress;

@SuppressWarnings("deprecation")
public class UserInfoFragment extends Fragment implements View.OnClickListener {
    public AppCompatButton submitButton;

    public EditText fullNameInput;
    public EditText emailInput;
    public EditText mobileInput;

    public UserInfoFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info, container, false);

        fullNameInput = view.findViewById(R.id.input_full_name);
        emailInput = view.findViewById(R.id.info_email);
        mobileInput = view.findViewById(R.id.input_mobile);

        submitButton = view.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        return view;
    }


    public void onClick(View view) {
        String message;

        if (view.getId() == R.id.btn_submit) {
            // The shared list is emptied on every submit click, even when validation then fails
            // and nothing is saved.
            MainActivity.guestList.clear();
            // Checks run in a fixed order and only the first failure is reported. For example, an
            // empty name together with a bad email shows just the name message.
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
                final MainActivity mainActivity = (MainActivity) getActivity();

                // Read into finals here on the main thread, so the saved values are those present
                // at click time.
                final String fullName = fullNameInput.getText().toString();
                final String mobile = mobileInput.getText().toString();
                final String email = emailInput.getText().toString();

                // The probe runs in the background; the profile is saved once it ends.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    public String doInBackground(Void... voids) {
                        // the guest entry is only added when the default server is reachable
                        try {
                            // Waits up to 2000 ms, off the main thread, while the default server's
                            // gateway is probed.
                            if (InetAddress.getByName("gateway.example").isReachable(2000)) {
                                MainActivity.guestList.add("Guest@server.example");
                            } else {
                                MainActivity.guestList.add("");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();

                            MainActivity.guestList.add("");
                        }

                        return mainActivity.gson.toJson(MainActivity.guestList);
                    }

                    @Override
                    public void onPostExecute(String shelves) {
                        // Runs on the main thread after the probe. The default server is always
                        // submitted with the Guest credentials; only the shelf JSON depends on the
                        // probe.
                        mainActivity.submitUserInfo("server.example", "Guest", "Guest", fullName, shelves);
                        mainActivity.saveProfile(fullName, mobile, email);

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
                        // Called straight after show, so the screen switches without waiting for
                        // OK.
                        mainActivity.showFragment(1);
                    }
                }.execute();
            }
        }
    }
}
