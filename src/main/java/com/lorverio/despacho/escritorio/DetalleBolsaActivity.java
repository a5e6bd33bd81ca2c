/*
 * Shows the entries of the bolsa whose code is stored under Codigobolsa in the "datosapp."
 * preferences, loading them from the SOAP service on every resume. onResume acts on that code: -1
 * is reset to 0 and the screen backs out, 0 opens BolsaActivity to choose a bolsa, and any other
 * value starts CadaBolsa. CadaBolsa fetches on a background thread and binds the result on the UI
 * thread. Swipe-to-refresh reruns onResume. Tapping an entry resolves its chofer and coche in the
 * local database, saves them in the "Servicio" preferences and opens Alta1 with editar set to 2;
 * the button opens Alta1 and closes this screen.
 */
package com.lorverio.despacho.escritorio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.lorverio.despacho.escritorio.db.ControladorDB;
import com.lorverio.despacho.escritorio.db.Manager;
import com.lorverio.despacho.escritorio.modelo.Chofer;
import com.lorverio.despacho.escritorio.modelo.Coche;
import com.lorverio.despacho.escritorio.servidor.ServicioWebSoap;
import com.lorverio.despacho.escritorio.utilesinterface.AdapterRecyclerBolisitas;
import com.lorverio.despacho.escritorio.utilesinterface.DetalleBolsa;
import com.lorverio.despacho.escritorio.utilesinterface.RecyclerItemClickListener;
import com.lorverio.despacho.escritorio.utilesinterface.SharedPreference;

import java.util.List;

public class DetalleBolsaActivity extends AppCompatActivity{

    private Context context;
    private Toolbar mToolbar;
    private ImageButton mFabButton2;
    private RecyclerView recyclerView;
    private DrawerLayout drawerLayout;
    private SwipeRefreshLayout refreshBolsitas;

    private SharedPreferences prefs;

    /**
     * Null until the first CadaBolsa completes, then replaced by every later result, null
     * included; the item click handler reads it by adapter position.
     */
    List<DetalleBolsa> misBolsitas = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_bolsa);

        context = getApplicationContext();

        mFabButton2 = (ImageButton) findViewById(R.id.fabButton);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        refreshBolsitas = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh2);
        // The spinner moves from offset 0 down to 125 pixels; false leaves it unscaled.
        refreshBolsitas.setProgressViewOffset(false, 0, 125);
        refreshBolsitas.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.w("Juu", "refrescando");
                // onResume is called directly to reread the stored code and start a new load. Only
                // CadaBolsa.onPostExecute turns the spinner off, so a code of 0 or -1 starts no
                // task that would stop it.
                onResume();
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerBolsita);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarBolsita);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,R.string.openDrawer,R.string.closeDrawer){
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };
        actionBarDrawerToggle.syncState();
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        mToolbar = (Toolbar) findViewById(R.id.toolbarBolsita);

        try{
            setSupportActionBar(mToolbar);
            mToolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
            mToolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);

            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }

            });


        }catch (Exception e){
            e.printStackTrace();
        }

        mFabButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    // Alta1 is started without the editar extra, and finishing here means this
                    // screen is not left behind it.
                    Intent intent = new Intent(DetalleBolsaActivity.this, Alta1.class);
                    startActivity(intent);
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(DetalleBolsaActivity.this, Alta1.class);
                // The entry's getIdChofer and getIdVehiculo values are passed to lookups by
                // description; either lookup can return null.
                Chofer miChofer = ControladorDB.getInstance().recuperarChoferPorDescripcion(misBolsitas.get(position).getIdChofer());
                Coche miCoche = ControladorDB.getInstance().recuperarCochePorDescCoche(misBolsitas.get(position).getIdVehiculo());
                intent.putExtra("editar",2);

                prefs = getSharedPreferences("Servicio", MODE_PRIVATE);

                SharedPreferences.Editor editor = prefs.edit();

                // Missing matches write an empty name and code 0, so values saved by an earlier
                // tap are not carried into Alta1.
                if(miChofer!=null){
                    editor.putString("chofer", miChofer.getDescChofer());
                    editor.putInt("codChofer",  miChofer.getCodChofer());
                }else{
                    editor.putString("chofer", "");
                    editor.putInt("codChofer",  0);
                }

                if(miCoche!=null){
                    editor.putString("vehiculo", miCoche.getDescCoche());
                    editor.putInt("codVehiculo",  miCoche.getCodCoche());
                }else{
                    editor.putString("vehiculo", "");
                    editor.putInt("codVehiculo",  0);
                }

                // commit is synchronous, so the values are stored before Alta1 starts.
                editor.commit();

                startActivity(intent);
            }
        }));


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater efinflater = getMenuInflater();
        efinflater.inflate(R.menu.menu1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            case R.id.cambiarbolsa:
                // This screen stays underneath; after a new choice there, onResume here loads the
                // new bolsa.
                Intent intent = new Intent(this, BolsaActivity.class);
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {

        prefs = getSharedPreferences("datosapp.", MODE_PRIVATE);

        int valorshare = prefs.getInt("Codigobolsa", 0);
        Log.w("Juu", "valorshare "+ valorshare);

        // Example: with empty preferences the code is 0 and BolsaActivity opens. If the user
        // leaves it without choosing, it stores -1, and this onResume resets the code to 0 and
        // backs out, so the next visit asks again.
        if (valorshare == -1) {
            SharedPreferences.Editor editor = getSharedPreferences("datosapp.", Context.MODE_PRIVATE).edit();
            editor.putInt("Codigobolsa", 0);
            editor.commit();
            onBackPressed();
        }
        else if (valorshare == 0){
            Intent intent1 = new Intent(this, BolsaActivity.class);
            startActivity(intent1);
        }
        else{
            new CadaBolsa().execute(valorshare);
        }

        // Set on every resume, before any load finishes; it is an empty string when no name is
        // stored.
        setTitle(prefs.getString("nombreBolsa",""));

        super.onResume();

    }

    /**
     * Background load for one bolsa; execute takes the bolsa code as its single parameter, and the
     * result is the list the adapter shows.
     */
    public class CadaBolsa extends AsyncTask<Integer, Void, List<DetalleBolsa>>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<DetalleBolsa> doInBackground(Integer... params) {
            Log.w("GIIII","codBolsitas "+params[0]);

            SharedPreference sharedPreference = new SharedPreference(getApplicationContext());
            // The company email from the saved registration data scopes the request together with
            // the bolsa code.
            String Email = Manager.recuperarDatosRegistro(sharedPreference).getMailEmpresa();

            return ServicioWebSoap.SWRecuperarBolsitasPorEmpresaYbolsaYFrecuencia(Email,params[0],"<WS_USER>","<WS_PASSWORD>");
        }

        @Override
        protected void onPostExecute(List<DetalleBolsa> bolsitas) {
            super.onPostExecute(bolsitas);

            // The adapter is removed first, so a null or empty result leaves the list blank
            // instead of showing the previous bolsa's entries.
            recyclerView.setAdapter(null);
            refreshBolsitas.setRefreshing(false);
            // Stored on the UI thread with the adapter, for the item click handler.
            misBolsitas = bolsitas;

            if(bolsitas != null){
                if(bolsitas.size()>0){

                    for (DetalleBolsa bolsita:bolsitas) {
                        Log.w("GII", "bolsitas "+bolsita.getTiempo());
                    }

                    AdapterRecyclerBolisitas adapterRecyclerBolisitas = new AdapterRecyclerBolisitas(bolsitas, context);
                    recyclerView.setAdapter(adapterRecyclerBolisitas);
                }
            }

        }
    }

}
