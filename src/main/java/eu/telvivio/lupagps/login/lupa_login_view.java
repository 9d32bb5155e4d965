/*
 * Hosts the login screen as a custom RelativeLayout that inflates its own layout, wires the fields
 * and buttons, fills them and then either logs in at once or waits for the user. Field values come
 * from the saved settings in Modul.setari, overridden by the static copies kept when a language
 * button rebuilds the screen. btnLoginClick reads special "##" suffixes in the account and user
 * fields: an office-test server address, or commands that create or clear the app's unique ID.
 * Network checks run on a background thread through clsLogin, while blocheazaUI locks and unlocks
 * the controls around them. Shared state lives in Modul and in the static fields at the end of the
 * class.
 */
package eu.telvivio.lupagps.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupagps.R;

import java.util.UUID;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebServices;

public class lupa_login_view extends RelativeLayout
{
	private EditText text_cont = null;
	private EditText text_user = null;
	private EditText text_pass = null;
	private Button btn_login = null;
	private CheckBox chk_retinDate = null;
	private ProgressBar prog_seIncarca = null;
	public TextView lbl_stare = null;
	private RelativeLayout btn_ro = null;
	private RelativeLayout btn_en = null;
	private RelativeLayout btn_hu = null;

	public ImageView imgFundal = null;

	public TextView txtLogoAM2 = null;

	private RelativeLayout pnlMain;
	private RelativeLayout pnlDrumLoghin;
	public ImageView imageViewDrumLoghin;
	public ImageView imageViewLogoLoghin2;

	/**
	 * Set by the "user##id##save" command and passed to clsLogin.aflaDacaEsteInModAdmin on the
	 * next ordinary login.
	 */
	Boolean codulUUITtrebuieSalvat = false;

	public lupa_login_view(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.lupa_login_view, this);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(layoutParams);
		// incarcaUI must run first: every later call uses the views it looks up.
		incarcaUI();
		incarcaTraduceri();
		darkMode();

		// At this point the fields already hold saved or carried-over values, so a non-empty
		// password means there is something to log in with; otherwise the remember box is ticked
		// by default.
		if(text_pass.getText().toString().length()!=0)
			autoLogin();
		else
			chk_retinDate.setChecked(true);
	}

	
	/** Incarca InterfataUtilizator, inregistrand onClick pentru butoane */
	public void incarcaUI()
	{
		text_cont = (EditText)findViewById(R.id.login_textView_cont);
		text_user = (EditText)findViewById(R.id.login_textView_user);
		text_pass = (EditText)findViewById(R.id.login_textView_pass);
		btn_login = (Button)findViewById(R.id.login_btn_login);
		chk_retinDate = (CheckBox)findViewById(R.id.login_chk_retine_date);
		prog_seIncarca = (ProgressBar)findViewById(R.id.login_progressbar);
		lbl_stare = (TextView)findViewById(R.id.login_lbl_info);
		btn_en = (RelativeLayout)findViewById(R.id.login_btn_en);
		btn_ro = (RelativeLayout)findViewById(R.id.login_btn_ro);
		btn_hu = (RelativeLayout)findViewById(R.id.login_btn_hu);

		pnlMain = (RelativeLayout)findViewById(R.id.pnlMain);
		pnlDrumLoghin = (RelativeLayout)findViewById(R.id.pnlDrumLoghin);

		txtLogoAM2 = (TextView)findViewById(R.id.txtLogoAM2);
		imageViewDrumLoghin = (ImageView) findViewById(R.id.imageViewDrumLoghin);
		imageViewLogoLoghin2 = (ImageView) findViewById(R.id.imageViewLogoLoghin2);

		imgFundal = findViewById(R.id.login_background_image);
		
		text_cont.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s){}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				lbl_stare.setText("");
			}
		});
		
		text_user.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s){}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				lbl_stare.setText("");
			}
		});
		
		text_pass.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s){}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				lbl_stare.setText("");
			}
		});		
		
		btn_login.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				btnLoginClick();
			}
		});

		
		btn_ro.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				btnROonClick(v);
			}
		});
		
		btn_en.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				btnENonClick(v);
			}
		});
		
		btn_hu.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				btnHUonClick(v);
			}
		});

		// Saved credentials are loaded only when the remember flag was stored as true, but the
		// checkbox always mirrors that flag.
		if(Modul.setari!=null)
		{
			if(Modul.setari.getRetineDate())
			{
				text_cont.setText(Modul.setari.getCont(), TextView.BufferType.EDITABLE);
				text_user.setText(Modul.setari.getUser(), TextView.BufferType.EDITABLE);
				text_pass.setText(Modul.setari.getPass(), TextView.BufferType.EDITABLE);
			}
			
			chk_retinDate.setChecked(Modul.setari.getRetineDate());
		}

		// Runs after the saved settings so text typed before a language switch wins over them; the
		// flag is cleared so it is used only once.
		if(hasStaticData)
		{
			hasStaticData = false;

			text_cont.setText(staticCont);
			text_user.setText(staticUser);
			text_pass.setText(staticPass);
		}

		Modul.parinte.banner.setLimba(Modul.limbaCurenta);


		// Tapping the layout or its background image closes the soft keyboard.
		View.OnClickListener ascundeTastatura = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Modul.inchideTastatura(Modul.parinte, lupa_login_view.this);
			}
		};

		setOnClickListener(ascundeTastatura);
		imgFundal.setOnClickListener(ascundeTastatura);
	}


	public void incarcaTraduceri()
	{
		text_cont.setHint(Traducere.traduTextulCuIDul(1));
		text_user.setHint(Traducere.traduTextulCuIDul(2));
		text_pass.setHint(Traducere.traduTextulCuIDul(3));
		btn_login.setText(Traducere.traduTextulCuIDul(4));  
		chk_retinDate.setText(Traducere.traduTextulCuIDul(12));
		
		lbl_stare.setText("");      
	}

	public void blocheazaUI(boolean state)
	{
		if(state)
		{
			prog_seIncarca.setVisibility(View.VISIBLE);
		}
		else
		{
			prog_seIncarca.setVisibility(View.INVISIBLE);
		}

		// Inverted so that true (busy) disables the controls and false enables them again.
		state = !state;
		
		chk_retinDate.setEnabled(state);
		btn_login.setEnabled(state);
		btn_hu.setEnabled(state);
		btn_ro.setEnabled(state);
		btn_en.setEnabled(state);
		text_cont.setEnabled(state);
		text_user.setEnabled(state);
		text_pass.setEnabled(state);
	}
	
	public void btnLoginClick()
	{
		Modul.inchideTastatura();
		
		lbl_stare.setText("");

		String usr = text_user.getText().toString();
		String pas = text_pass.getText().toString();

		String cont;

		// split drops trailing empty strings, so "firma##bradu" gives two parts and office-test
		// mode, while "firma" or "firma##" give one part and the normal path.
		if(text_cont.getText().toString().split("##").length==2)
		{
			Modul.testezDeLaBirou = true;

			WebServices.ipBirou = text_cont.getText().toString().split("##")[1];

			// The "bradu" shortcut is swapped for a fixed address and port; any other text after
			// "##" is used as the address as typed.
			if(WebServices.ipBirou.equalsIgnoreCase("bradu"))
			{
				WebServices.ipBirou = "203.0.113.10:4850";
			}

			cont = text_cont.getText().toString().split("##")[0];
		}
		else
		{
			Modul.testezDeLaBirou = false;
			cont = text_cont.getText().toString();
		}

		// Go ahead with a login in office-test mode, or when the user field has no "##" command.
		// For "ion##id" split gives two parts and "ion##" ends with "##", so both fall through to
		// the command branch.
		if(Modul.testezDeLaBirou || (this.text_user.getText().toString().split("##").length<2 && !this.text_user.getText().toString().endsWith("##")))
		{
			// The full account text is stored, "##" suffix included, so a remembered account keeps
			// office-test mode. The credentials are saved before validation runs.
			if(chk_retinDate.isChecked())
				Modul.setari.setCredentiale(text_cont.getText().toString(), usr, pas);
			else
				Modul.setari.setCredentiale("", "","");

			Modul.setari.setRetineDate(chk_retinDate.isChecked());

			// Untrimmed values are passed on; only the emptiness check uses trimmed text.
			if(!verificaContUserPass(cont, usr, pas))
				return;

			// cont is assigned in two branches and so is not effectively final; the anonymous
			// Runnable needs this final copy.
			final String contText = cont;

			blocheazaUI(true);

			hasStaticData = false;

			lbl_stare.setText(Traducere.traduTextulCuIDul(8));
			// Reset to plain HTTP before each attempt.
			WebServices.folosesteHTTPS = false;

			// Network checks run off the main thread; the UI stays locked until something unlocks
			// it.
			new Thread(new Runnable()
				{
					public void run()
					{
						//Daca testez de la birou (Cont##Server_IP:Server_port) ma loghez direct ca superAdmin, altfel fac lucrul clasic
						if(Modul.testezDeLaBirou)
						{
							// Office-test mode drops any unique ID and goes straight to
							// super-admin.
							Modul.IDunicAplicatie = "";
							Modul.tipModAdminSauClient = Modul.stareModAplicatie.superAdmin.getValue();
							clsLogin.VerificaInAdminContUserPass(contText, usr, pas);
						}
						else
						{
							//aflu tipul conexiunii, apoi daca aplicatia este in mod admin
							if (clsLogin.aflaTipConexiuneHttpS(contText,usr))
							{
								Modul.IDunicAplicatie = Modul.setari.getIDUnicAlAplicatiei();

								// An empty stored ID selects faraID mode; any non-empty ID selects
								// cuIDdarNeInregistrataCaTres.
								if(Modul.IDunicAplicatie.length()==0)
									Modul.tipModAdminSauClient = Modul.stareModAplicatie.faraID.getValue();
								else
									Modul.tipModAdminSauClient = Modul.stareModAplicatie.cuIDdarNeInregistrataCaTres.getValue();

								if(!clsLogin.aflaDacaEsteInModAdmin(contText, usr, codulUUITtrebuieSalvat))
								{
									// Views may only be touched on the main thread, so the unlock
									// is posted to the main looper.
									new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
										{
											@Override
											public void run()
											{
												blocheazaUI(false);
											}
										});
									return;
								}
							}
							else
							{
								return;
							}

							// Reached only when the connection check and the admin-mode check both
							// returned true.
							clsLogin.aflaIpServerInFunctieDeContFirma(contText, usr, pas);
						}
					}
				}).start();
		}
		else
		{
			//comenzi speciale in campul user: user##id, user##id##save, user##
			if(!text_user.getText().toString().endsWith("##"))
			{
				// Second "##" part: "id" creates a new random UUID and stores it as the app's
				// unique ID.
				if (text_user.getText().toString().split("##")[1].equalsIgnoreCase("id"))
				{
					String id = UUID.randomUUID().toString();
					Modul.setari.setIDUnicAlAplicatiei(id);

					// "ion##id##save" marks the ID for saving on the server at the next login;
					// "ion##id" copies it to the clipboard instead.
					if (text_user.getText().toString().split("##").length >= 3)
					{
						if (text_user.getText().toString().split("##")[2].equalsIgnoreCase("save"))
						{
							codulUUITtrebuieSalvat = true;
							Modul.showToast("Codul va fi salvat pe server la urmatoarea logare. Acum aplicatia este folosita doar in mod 'TRES'!", true);
						}
						else
							Modul.showToast("Codul introdus este necunoscut: " + text_user.getText().toString().split("##")[2], true);
					}
					else
					{
						Modul.copyTextToClipboard(id);
						Modul.showToast("Codul a fost copiat in Clipboard.", true);
					}

					// Leaves only the user name, removing the command.
					text_user.setText(text_user.getText().toString().split("##")[0]);
				}
				else
					Modul.showToast("Codul introdus este necunoscut: " + text_user.getText().toString().split("##")[1], true);
			}
			else
			{
				// "ion##" clears the unique ID. The -1 limit keeps trailing empty parts, and index
				// 0 is the text before the first "##".
				Modul.setari.setIDUnicAlAplicatiei("");

				text_user.setText(text_user.getText().toString().split("##", -1)[0]);

				Modul.showToast("Acum aplicatia este folosita doar in mod 'Client'!", true);
			}
		}
	}

	/**
	 * Checks account, user and password in that order and shows an alert only for the first empty
	 * one. Whitespace-only input counts as empty because each value is trimmed first.
	 */
	private static boolean verificaContUserPass(String cont, String user, String pass)
	{
		boolean esteValid = true;

		cont = cont.trim();
		user = user.trim();
		pass = pass.trim();

		if(cont.equalsIgnoreCase(""))
		{
			Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(7));
			esteValid=false;
		}

		if(user.equalsIgnoreCase("")&&esteValid)
		{
			Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(6));
			esteValid=false;
		}

		if(pass.equalsIgnoreCase("")&&esteValid)
		{
			Modul.showAlertBox("LUPA GPS", Traducere.traduTextulCuIDul(5));
			esteValid=false;
		}

		return esteValid;
	}
	
	/**
	 * Logs in only when the user did not just log out (or switch language) and both user and
	 * password are filled in. Otherwise it unlocks the UI and resets the manual-logout flag, so
	 * only the next screen build can auto-login.
	 */
	public void autoLogin()
	{
		if(!Modul.amFacutDelogareManuala)
			if(!(text_user.length()==0 || text_pass.length()==0))
			{
				btnLoginClick();
				return;
			}

		blocheazaUI(false);
		Modul.amFacutDelogareManuala=false;
	}
	
	public void btnROonClick(View v)
	{
		// Language index 0; the EN and HU handlers below use 1 and 2. Each copies the fields into
		// the static fields so the next login view built can restore them. It also sets the
		// manual-logout flag so that view's autoLogin does not log in by itself.
		Modul.limbaCurenta=0;
		Modul.setari.setLimba((short) 0);

		hasStaticData = true;

		staticCont = text_cont.getText()==null?"":text_cont.getText().toString();
		staticUser = text_user.getText()==null?"":text_user.getText().toString();
		staticPass = text_pass.getText()==null?"":text_pass.getText().toString();

		Modul.amFacutDelogareManuala=true;
		Modul.parinte.setLoginView();
	}

	public void btnENonClick(View v)
	{
		Modul.limbaCurenta=1;
		Modul.setari.setLimba((short) 1);

		hasStaticData = true;

		staticCont = text_cont.getText()==null?"":text_cont.getText().toString();
		staticUser = text_user.getText()==null?"":text_user.getText().toString();
		staticPass = text_pass.getText()==null?"":text_pass.getText().toString();

		Modul.amFacutDelogareManuala=true;
		Modul.parinte.setLoginView();
	}

	public void btnHUonClick(View v)
	{
		Modul.limbaCurenta=2;
		Modul.setari.setLimba((short) 2);

		hasStaticData = true;

		staticCont = text_cont.getText()==null?"":text_cont.getText().toString();
		staticUser = text_user.getText()==null?"":text_user.getText().toString();
		staticPass = text_pass.getText()==null?"":text_pass.getText().toString();

		Modul.amFacutDelogareManuala=true;
		Modul.parinte.setLoginView();
	}

	public void darkMode()
	{
		// 0 hides the banner, 1 applies the dark theme, and any other value applies the blue
		// theme.
		if (Modul.tipDarkMode == 0)
		{
			Modul.parinte.banner.setVisibility(View.INVISIBLE);
		}
		else if (Modul.tipDarkMode == 1)
		{
			Modul.parinte.banner.setVisibility(View.VISIBLE);
			Modul.parinte.banner.seteazaBackroundNegru();

			pnlMain.setBackgroundResource(R.drawable.background_login_dk);
			// Resource id 0 removes the background.
			pnlDrumLoghin.setBackgroundResource(0);

			Modul.parinte.banner.ascundeTxtCuLupaGPS();
			Modul.parinte.banner.arataSauAscundeButonaleDinMeniu(false,false);

			txtLogoAM2.setTextColor(Color.WHITE);
			lbl_stare.setTextColor(Color.WHITE);
			imageViewDrumLoghin.setImageResource(R.drawable.drum_dk);
		}
		else
		{
			Modul.parinte.banner.setVisibility(View.INVISIBLE);
			btn_login.setBackgroundResource(R.drawable.button_login_normal_blue);
			chk_retinDate.setTextColor(Modul.culoareAlbastruBlueMode);



			imageViewLogoLoghin2.setImageResource(R.drawable.lupa_blue);

			txtLogoAM2.setTextColor(Modul.culoareAlbastruBlueMode);
			lbl_stare.setTextColor(Modul.culoareAlbastruBlueMode);
		}
	}

	/**
	 * Static so they outlive this instance. Filled by the language buttons, read once by
	 * incarcaUI, and cleared again when a login starts.
	 */
	public static boolean hasStaticData = false;

	public static String staticCont;
	public static String staticUser;
	public static String staticPass;
}
