/*
 * Builds the sign-in screen and hands every user action to a LoginContract.Presenter, keeping no
 * login logic of its own. onCreateView inflates the layout and wires the header, the Facebook
 * button, the two text fields and the reset, register and sign-in buttons. One shared text watcher
 * keeps sign-in disabled until both fields hold text. Facebook results arrive in onActivityResult
 * and are passed to the CallbackManager, whose callback gives the token to the presenter. The
 * presenter field is filled only by setPresenter and is started in onViewCreated, once every
 * widget exists.
 */
package se.teldelio.android.ui.fragment.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import se.teldelio.android.R;
import se.teldelio.android.ui.BaseFragment;

public class LoginFragment extends BaseFragment implements LoginContract.View {

    private LoginContract.Presenter presenter;
    private CallbackManager callbackManager;
    private EditText emailEditText;
    private EditText passwordEditText;
    private Button signInButton;

    /**
     * Constructs a LoginPresenter with the new fragment but keeps no reference to it; the
     * presenter field is set only when setPresenter is called, so the click handlers and
     * onViewCreated depend on that call having happened.
     */
    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        new LoginPresenter(fragment);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(getLayoutId(), container, false);

        setupHeader(view);
        setupFacebookButton(view);
        setupEditTexts(view);
        setupPasswordResetButton(view);
        setupRegisterButton(view);
        setupSignInButton(view);
        // Runs after setupSignInButton because it dereferences the signInButton field; sign-in
        // then stays off until the text watcher sees both fields filled.
        disableSignInButton();

        return view;
    }

    private void setupPasswordResetButton(View view) {

        View passwordResetButton = view.findViewById(R.id.resetPassword);
        passwordResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onPasswordResetButtonClicked();
            }
        });
    }

    private void setupRegisterButton(View view) {

        // The layout's done_button is relabelled and reused as the register button.
        Button registerButton = view.findViewById(R.id.done_button);
        registerButton.setText(R.string.login_fragment_register);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onRegisterButtonClicked();
            }
        });
    }

    private void setupSignInButton(View view) {

        signInButton = view.findViewById(R.id.sign_in_button);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both fields are read at click time rather than cached, so the presenter gets
                // exactly what is shown; no trimming or validation happens here.
                String email = emailEditText.getText().toString();
                String password = passwordEditText.getText().toString();

                presenter.onSignInWithEmailAndPasswordRequest(email,
                        password);
            }
        });
    }

    private void setupEditTexts(View view) {

        emailEditText = view.findViewById(R.id.email_edit_text);
        passwordEditText = view.findViewById(R.id.password_edit_text);

        // One watcher serves both fields and recomputes from the current text of both, whichever
        // field changed.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: email "a" with an empty password disables the button; typing "x" into
                // the password enables it; clearing either field disables it again. Whitespace
                // counts as text, so a password of two spaces still enables it.
                if (!emailEditText.getText().toString().isEmpty()
                        && !passwordEditText.getText().toString().isEmpty()) {
                    enableSignInButton();
                } else {
                    disableSignInButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        emailEditText.addTextChangedListener(textWatcher);
        passwordEditText.addTextChangedListener(textWatcher);
    }

    private void setupFacebookButton(View view) {

        Button facebookButton = view.findViewById(R.id.sign_in_with_facebook_button);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the Facebook login flow asking for the public_profile and email read
                // permissions; its outcome comes back through onActivityResult.
                LoginManager.getInstance().logInWithReadPermissions(LoginFragment.this,
                        Arrays.asList("public_profile", "email"));
            }
        });

        // The callback registered on this manager receives the login result only once
        // onActivityResult forwards it.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Only the access token string is handed on; the rest of LoginResult is
                        // dropped.
                        presenter.onSignInWithFacebookRequest(loginResult.getAccessToken()
                                .getToken());
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled login shows the generic error message, while an error shows
                        // the exception's own text.
                        showInfoDialog(R.string.generic_error_message);
                    }

                    @Override
                    public void onError(FacebookException error) {
                        showInfoDialog(error.toString());
                    }
                });
    }

    private void setupHeader(View view) {

        View settingsButton = view.findViewById(R.id.settings_button);
        View cancelButton = view.findViewById(R.id.cancel_button);
        TextView titleTextView = view.findViewById(R.id.title_text_view);

        // INVISIBLE hides the cancel button but keeps its space in the header, unlike GONE.
        cancelButton.setVisibility(View.INVISIBLE);

        settingsButton.setVisibility(View.VISIBLE);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSettingsButtonClicked();
            }
        });
        titleTextView.setText(R.string.login_fragment_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Started here, after onCreateView, so the presenter can update widgets that already
        // exist.
        presenter.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, onSuccess, onCancel and onError in setupFacebookButton never
        // run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void enableSignInButton() {

        signInButton.setTextColor(Color.parseColor("#ffffff"));
        signInButton.setEnabled(true);
    }

    private void disableSignInButton() {

        // getContext must be non-null for the color lookup, so this needs the fragment attached.
        signInButton.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
        signInButton.setEnabled(false);
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
