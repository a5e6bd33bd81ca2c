/*
 * An Android screen that shows one list of choices loaded through ControladorDB, picked by the
 * integer extra "lista", with a text box that filters the rows as the user types. When a row is
 * tapped, its text is looked up in the loaded records, and that record's codes and description are
 * written to the "Servicio" shared preferences. Several queries read keys that earlier picks
 * wrote: vistas feed banderas and services, banderas feed durations, and durations feed
 * distributions. So the screens must be opened in that order or the queries fall back to 0. After
 * a pick the caller's intent is returned with a "modo" extra and the screen closes.
 */
package com.lorverio.despacho.escritorio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverio.despacho.escritorio.db.ControladorDB;
import com.lorverio.despacho.escritorio.modelo.Bandera;
import com.lorverio.despacho.escritorio.modelo.Chofer;
import com.lorverio.despacho.escritorio.modelo.Coche;
import com.lorverio.despacho.escritorio.modelo.DistribucionHoraria;
import com.lorverio.despacho.escritorio.modelo.Servicio;
import com.lorverio.despacho.escritorio.modelo.Vista;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListadoBusqueda extends Activity {

	// De cada query
	List<Vista> vistas;
	/**
	 * Only the list for the current modo is filled; the click handler searches that same list for
	 * the tapped text.
	 */
	List<Coche> coche;
	List<Chofer> chofer;
	List<Servicio> servicio;
	List<Bandera> bandera;
	List<Bandera> banderaVuelta;
	/**
	 * Return banderas without the one whose codBandera equals the stored "codBandera", kept in the
	 * same order as items in mode 7.
	 */
	List<Bandera> banderaVueltaRedu;
	List<DistribucionHoraria> distribucionHoraria;	
	List<DistribucionHoraria> distribucionHorariaVuelta;
	List<DistribucionHoraria> tiempoDistribucion;
	List<DistribucionHoraria> tiempoDistribucionVuelta;

	String descOpcionSeleccionada;

	ArrayList<String> arrayListLinea = new ArrayList<String>();
	/**
	 * The private "Servicio" store serves two roles: it supplies query arguments here and receives
	 * each pick, so the values persist across openings of this screen.
	 */
	SharedPreferences prefs;

	ListView lstOpciones;
	ArrayAdapter<String> adapter;
	EditText inputSearch;

	/**
	 * Taken from the "lista" extra, it selects the query in onCreate and the branch in the click
	 * handler, and it is sent back as "modo".
	 */
	int modo;
	/**
	 * Holds the texts shown in the list. It stays null for a mode with no case, so no adapter is
	 * set.
	 */
	private String[] items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listadobusqueda);

		lstOpciones = (ListView) findViewById(R.id.list_view);
		inputSearch = (EditText) findViewById(R.id.inputSearch);
		inputSearch.setHint("Buscar");

		Bundle bundle = this.getIntent().getExtras();

		prefs = getSharedPreferences("Servicio", Context.MODE_PRIVATE);

		// Bundle.getInt returns 0 when "lista" is absent, which falls to the default branch.
		modo = bundle.getInt("lista");

		switch (modo) {
		
		case 1:
			vistas = ControladorDB.getInstance().recuperarVistas();

			items = new String[vistas.size()];

			for (int i = 0; i < vistas.size(); i++) {
				items[i] = vistas.get(i).getDescVista();
			}
			break;
			
		// Loads the same vistas as mode 1; the two differ only in which keys a pick writes.
		case 9:
			vistas = ControladorDB.getInstance().recuperarVistas();

			items = new String[vistas.size()];

			for (int i = 0; i < vistas.size(); i++) {
				items[i] = vistas.get(i).getDescVista();
			}
			break;


		case 2:
			coche = ControladorDB.getInstance().recuperarCoches();

			items = new String[coche.size()];

			for (int i = 0; i < coche.size(); i++) {
				items[i] = coche.get(i).getDescCoche();
			}
			break;

		case 3:
			chofer = ControladorDB.getInstance().recuperarChoferes();

			items = new String[chofer.size()];

			for (int i = 0; i < chofer.size(); i++) {
				items[i] = chofer.get(i).getDescChofer();
			}
			break;

		// Uses the codhorario stored by a mode 1 or 9 pick, or 0 if none was stored.
		case 4:
			servicio = ControladorDB.getInstance()
					.recuperarServicioPorCodHorario(
							prefs.getInt("codhorario", 0));

			items = new String[servicio.size()];

			for (int i = 0; i < servicio.size(); i++) {
				items[i] = servicio.get(i).getDescServicio();
			}
			break;

		case 5:
			bandera = ControladorDB.getInstance()
					.recuperarBanderasPorCodVista(prefs.getInt("codvista", 0));

			items = new String[bandera.size()];

			for (int i = 0; i < bandera.size(); i++) {
				items[i] = bandera.get(i).getDescBandera();
			}
			break;

		// Needs codBanderaOriginal from a mode 5 pick and DuracionIda from a mode 60 pick.
		case 6:
			distribucionHoraria = ControladorDB
					.getInstance()
					.recuperarDistribucionesPorDuracionBanderaYVista(
							prefs.getInt("codvista", 0),
							prefs.getInt("codBanderaOriginal", 0),
							prefs.getInt("DuracionIda", 0));

			items = new String[distribucionHoraria.size()];

			for (int i = 0; i < distribucionHoraria.size(); i++) {
				items[i] = distribucionHoraria.get(i).getDescDistribucion();
			}
			break;

		// Rows are durations shown as text from getDuracionMediaVuelta. The click handler matches
		// them back using the same String.valueOf form.
		case 60:
			tiempoDistribucion = ControladorDB
					.getInstance()
					.recuperarDuracionesDistribucionPorBanderaYVista(
							prefs.getInt("codvista", 0),
							prefs.getInt("codBanderaOriginal", 0));

			items = new String[tiempoDistribucion.size()];

			for (int i = 0; i < tiempoDistribucion.size(); i++) {
				items[i] = String.valueOf(tiempoDistribucion.get(i).getDuracionMediaVuelta());
			}
			break;

		case 7: // BANDERA VUELTA		
			banderaVuelta = ControladorDB.getInstance()
					.recuperarBanderasPorCodVista(
							prefs.getInt("codvista", 0));
			
			// The outbound bandera is removed from this list, so with one bandera or none there
			// may be nothing left to offer.
			if(banderaVuelta.size()>1){
				
			banderaVueltaRedu = new ArrayList<Bandera>();
			int banderaOmitida = 0;			
			
			// The array is cut after the loop to the banderas kept, as codBandera may match none.
			items = new String[banderaVuelta.size()];
			
			for (int i = 0; i < banderaVuelta.size(); i++) {
				
				if(prefs.getInt("codBandera", 0)!=banderaVuelta.get(i).getCodBandera()){
					// Writes shift left past skipped entries. Example: codBandera values 4, 7, 9
					// with stored 7 give items[0] from 4; 7 is skipped and banderaOmitida becomes
					// 1; then 9 goes to items[2-1]=items[1].
					items[i-banderaOmitida] = banderaVuelta.get(i).getDescBandera();
					banderaVueltaRedu.add(banderaVuelta.get(i));
					
				}else{
					banderaOmitida++;
				}			
			}
			// Trims the trailing slot left by the skipped bandera. If no codBandera matched, the
			// length stays the same.
			items = Arrays.copyOf(items, banderaVueltaRedu.size());
			
			}else{
				// An empty array keeps items non-null, so the adapter is still set while the
				// activity closes.
				items = new String[banderaVuelta.size()];
				
				Toast.makeText(getApplicationContext(), "No existen más banderas para la vista seleccionada", Toast.LENGTH_SHORT).show();
				// finish does not return from onCreate, so the listeners below are still attached.
				finish();
				
			}

			break;

		// Needs codBanderaOriginalVuelta from a mode 7 pick.
		case 70:
			tiempoDistribucionVuelta = ControladorDB
					.getInstance()
					.recuperarDuracionesDistribucionPorBanderaYVista(
							prefs.getInt("codvista", 0),
							prefs.getInt("codBanderaOriginalVuelta", 0));

			items = new String[tiempoDistribucionVuelta.size()];

			for (int i = 0; i < tiempoDistribucionVuelta.size(); i++) {
				items[i] = String.valueOf(tiempoDistribucionVuelta.get(i).getDuracionMediaVuelta());
			}
			break;

		// Needs codBanderaOriginalVuelta from mode 7 and DuracionVuelta from a mode 70 pick.
		case 8:
			distribucionHorariaVuelta = ControladorDB
					.getInstance()
					.recuperarDistribucionesPorDuracionBanderaYVista(
							prefs.getInt("codvista", 0),
							prefs.getInt("codBanderaOriginalVuelta", 0),
							prefs.getInt("DuracionVuelta", 0));

			items = new String[distribucionHorariaVuelta.size()];

			for (int i = 0; i < distribucionHorariaVuelta.size(); i++) {
				items[i] = distribucionHorariaVuelta.get(i)
						.getDescDistribucion();
			}
			break;

		default:
			break;
		}

		if (items != null) {
			adapter = new ArrayAdapter<String>(this, R.layout.item,
					R.id.itemqq, items);
			lstOpciones.setAdapter(adapter);
		}

		lstOpciones.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Once the list is filtered, position counts only the visible rows. So the row's
				// text is read and searched for instead of indexing the list by position.
				descOpcionSeleccionada = ((TextView) view
						.findViewById(R.id.itemqq)).getText().toString();

				if (modo == 1) {
					// Linear search for the first record with the tapped description. If two
					// records share a description, the first one wins.
					int i = 0;
					while (!descOpcionSeleccionada.equals(vistas.get(i)
							.getDescVista())) {
						i++;
					}

					Editor editor = prefs.edit();
					// codhorario feeds mode 4, and codvista feeds modes 5, 6, 60, 7, 70 and 8.
					editor.putInt("codhorario", vistas.get(i).getCodHorario());
					editor.putInt("codvista",
							vistas.get(i).getCodVistaOriginal());
					editor.commit();
				}

				if (modo == 2) {
					int i = 0;
					while (!descOpcionSeleccionada.equals(coche.get(i)
							.getDescCoche())) {
						i++;
					}

					int cod = coche.get(i).getCodCoche();

					Editor editor = prefs.edit();
					// The code and the description are stored separately.
					editor.putInt("codVehiculo", cod);
					editor.putString("vehiculo", coche.get(i).getDescCoche());
					editor.commit();
				}

				if (modo == 3) {
					int i = 0;
					while (!descOpcionSeleccionada.equals(chofer.get(i)
							.getDescChofer())) {
						i++;
					}

					int cod = chofer.get(i).getCodChofer();

					Editor editor = prefs.edit();
					editor.putInt("codChofer", cod);
					editor.putString("chofer", chofer.get(i).getDescChofer());
					editor.commit();
				}

				if (modo == 4) {
					int i = 0;
					while (!descOpcionSeleccionada.equals(servicio.get(i)
							.getDescServicio())) {
						i++;
					}

					Editor editor = prefs.edit();
					editor.putInt("codServicio", servicio.get(i)
							.getCodServicio());
					editor.putString("servicio", servicio.get(i)
							.getDescServicio());
					editor.commit();
				}

				if (modo == 5) {
					int i = 0;
					while (!descOpcionSeleccionada.equals(bandera.get(i)
							.getDescBandera())) {
						i++;
					}

					int cod = bandera.get(i).getCodBandera();

					Editor editor = prefs.edit();
					// codBanderaOriginal feeds modes 6 and 60, and codBandera lets mode 7 leave
					// this bandera out.
					editor.putInt("codBandera", cod);
					editor.putInt("codBanderaOriginal", bandera.get(i)
							.getCodBanderaOriginal());
					editor.putString("bandera", bandera.get(i).getDescBandera());
					editor.commit();
				}

				if (modo == 6) {
					int i = 0;
					while (!descOpcionSeleccionada
							.equals(distribucionHoraria.get(i)
									.getDescDistribucion())) {
						i++;
					}

					int cod = distribucionHoraria.get(i)
							.getCodDistribucionOriginal();

					Editor editor = prefs.edit();
					// CodTipoDistribucion written here overwrites the value a mode 60 pick stored.
					editor.putInt("CodDistIda", cod);
					editor.putInt("CodTipoDistribucion", distribucionHoraria
							.get(i).getCodTipoDistribucionOriginal());
					editor.putString("distHoraria",
							distribucionHoraria.get(i).getDescDistribucion());
					editor.commit();
				}
				
				if (modo == 60) {
					int i = 0;
					while(!descOpcionSeleccionada.equals( String.valueOf(tiempoDistribucion.get(i).getDuracionMediaVuelta()) )) {
						i++;
					}				

					Editor editor = prefs.edit();
					
					editor.putInt("CodTipoDistribucion",tiempoDistribucion.get(i).getCodTipoDistribucionOriginal());
					// DuracionIda is the duration filter for mode 6.
					editor.putInt("DuracionIda", tiempoDistribucion.get(i).getDuracionMediaVuelta());
					editor.putString("tiempoDistribucionIda",String.valueOf(tiempoDistribucion.get(i).getDuracionMediaVuelta()));
					editor.commit();
				}

				if (modo == 7) {
					int i = 0;
					while (!descOpcionSeleccionada.equals(banderaVueltaRedu
							.get(i).getDescBandera())) {
						i++;
					}

					Editor editor = prefs.edit();
					// codBanderaOriginalVuelta is the bandera argument for modes 70 and 8.
					editor.putInt("codBanderaVuelta",  banderaVueltaRedu.get(i)
							.getCodBandera());
					editor.putInt("codBanderaOriginalVuelta", banderaVueltaRedu
							.get(i).getCodBanderaOriginal());
					editor.putString("banderavuelta", banderaVueltaRedu.get(i)
							.getDescBandera());
					editor.commit();
				}

				if (modo == 70) {
					int i = 0;
					while(!descOpcionSeleccionada.equals( String.valueOf(tiempoDistribucionVuelta.get(i).getDuracionMediaVuelta()) )) {
						i++;
					}				

					Editor editor = prefs.edit();
					
					editor.putInt("CodTipoDistribucionVuelta", tiempoDistribucionVuelta.get(i).getCodTipoDistribucionOriginal() );
					// DuracionVuelta is the duration filter for mode 8.
					editor.putInt("DuracionVuelta", tiempoDistribucionVuelta.get(i).getDuracionMediaVuelta() );
					editor.putString("tiempoDistribucionVuelta",String.valueOf(tiempoDistribucionVuelta.get(i).getDuracionMediaVuelta()));
					editor.commit();
				}
				
				if (modo == 8) {
					int i = 0;
					while (!descOpcionSeleccionada
							.equals(String.valueOf(distribucionHorariaVuelta
									.get(i).getDescDistribucion()))) {
						i++;
					}

					Editor editor = prefs.edit();
					// CodTipoDistribucionVuelta written here overwrites the value a mode 70 pick
					// stored.
					editor.putInt("CodDistVuelta", distribucionHorariaVuelta
							.get(i).getCodDistribucionOriginal());
					editor.putInt("CodTipoDistribucionVuelta",
							distribucionHorariaVuelta.get(i)
									.getCodTipoDistribucionOriginal());
					editor.putString("distHorariavuelta",
							distribucionHorariaVuelta.get(i)
									.getDescDistribucion());
					editor.commit();
				}
				
				if (modo == 9) {
					int i = 0;
					while (!descOpcionSeleccionada.equals(vistas.get(i)
							.getDescVista())) {
						i++;
					}

					Editor editor = prefs.edit();
					// Besides what mode 1 stores, mode 9 keeps the vista description and two more
					// descriptions. Those come from a line lookup and a schedule lookup, both
					// keyed by the same codVistaOriginal.
					editor.putInt("codvista",vistas.get(i).getCodVistaOriginal());
					editor.putInt("codvistaOriginal",vistas.get(i).getCodVistaOriginal());
					editor.putString("linea", vistas.get(i).getDescVista());
					editor.putInt("codhorario", vistas.get(i).getCodHorario());
					editor.putString("lineamatias",ControladorDB.getInstance().recuperarLineaPorCodigoVistaEscritorio(vistas.get(i).getCodVistaOriginal()).getDescLinea());
					editor.putString("horariomatias",ControladorDB.getInstance().recuperarHorarioPorCodigoVistaEscritorio(vistas.get(i).getCodVistaOriginal()).getDescHorario());
					editor.commit();
				}

				// The caller gets back its own intent plus "modo", so it can tell which list
				// answered and reread the preferences.
				Intent resultadoPrev = getIntent();
				resultadoPrev.putExtra("modo", modo);
				setResult(RESULT_CANCELED, resultadoPrev);

				finish();
			}
		});

		inputSearch.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable editable) {
			}

			public void beforeTextChanged(CharSequence sequence, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence cs, int start, int before,
					int count) {
				// When user changed the Text
				adapter.getFilter().filter(cs);
			}
		});
	}
}
