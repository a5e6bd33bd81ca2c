/*
 * Shows a list fetched from the SOAP service, chosen by the "modo" extra of the starting intent.
 * onCreate reads the company email from the saved registration data, then starts one of three
 * tasks: LINEA and VISTA both fetch the company's lineas, and HORARIO fetches horarios. Each task
 * shows a blocking progress dialog and calls the service on a background thread. It then turns the
 * results into Simple code-and-description pairs appended to listaSimple on the UI thread and
 * calls initRecyclerView, which binds an adapter that also receives modo. Without extras, or with
 * any other modo, no task runs and the list stays empty.
 */
package com.lorverio.despacho.escritorio;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.lorverio.despacho.escritorio.db.Manager;
import com.lorverio.despacho.escritorio.modelo.Horario;
import com.lorverio.despacho.escritorio.modelo.Linea;
import com.lorverio.despacho.escritorio.servidor.ServicioWebSoap;
import com.lorverio.despacho.escritorio.utilesinterface.AdapterRecyclerTarjetas;
import com.lorverio.despacho.escritorio.utilesinterface.SharedPreference;
import com.lorverio.despacho.escritorio.utilesinterface.Simple;
import com.lorverio.despacho.escritorio.utilesinterface.Util;

import java.util.ArrayList;
import java.util.List;

public class ListaServerActivity extends AppCompatActivity {

    private Context context;
    private Toolbar mToolbar;
    private DrawerLayout drawerLayout;
    private ImageButton mFabButton;

    RecyclerView recyclerView;
    /**
     * Shared by all three tasks and only ever appended to; one task is started per onCreate, so it
     * holds one result set.
     */
    List<Simple> listaSimple = new ArrayList<>();
    /**
     * Kept as a field because initRecyclerView passes it to the adapter after the task finishes.
     */
    int modo;

    SharedPreference instShared;

    String Email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instShared = new SharedPreference(getApplicationContext());
        // Read on the main thread before any task starts; the tasks' doInBackground methods use
        // this field.
        Email = Manager.recuperarDatosRegistro(instShared).getMailEmpresa();

        setContentView(R.layout.listaserveractv);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        context = getApplicationContext();
        initToolbar();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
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

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            // getInt yields 0 when the extras lack "modo".
            modo = bundle.getInt("modo");

            switch (modo){
               case Util.LINEA:
                   new RecuperarLineas().execute();
                   break;
                case Util.HORARIO:
                    new Recuperarhorario().execute();
                    break;
                case Util.VISTA:
                    new Recuperarvista().execute();
                    break;
            }

        }

    }

    private void initToolbar(){
        mToolbar = (Toolbar) findViewById(R.id.toolbar1);

        try{
            setSupportActionBar(mToolbar);
            setTitle(getString(R.string.app_name));
            mToolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called from each task's onPostExecute; an empty list sets no adapter, so the RecyclerView
     * shows nothing.
     */
    public void initRecyclerView(){

        if(listaSimple != null){
            if(listaSimple.size()>0){

                AdapterRecyclerTarjetas adapterRecyclerTarjetas = new AdapterRecyclerTarjetas(listaSimple, modo, context);
                recyclerView.setAdapter(adapterRecyclerTarjetas);

            }
        }
    }

    /**
     * Does the same as RecuperarLineas, with its own log tag: it fetches the company's lineas and
     * lists them.
     */
    public class Recuperarvista extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        List<Linea> misLineas = new ArrayList<Linea>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // show already displays the indeterminate dialog; the later show call keeps it
            // visible.
            dialog = ProgressDialog.show(ListaServerActivity.this, "",
                    "Cargando...  Por favor espere.....", true);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            misLineas = ServicioWebSoap.SWRecuperarLineasPorEmpresa(Email, "<WS_USER>", "<WS_PASSWORD>");

            for (Linea linea: misLineas) {
                Log.w("JES", ""+linea.getCodLinea()+" "+linea.getDescLinea());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            // Conversion happens here on the UI thread because listaSimple backs the adapter built
            // next.
            for(int i=0;i<misLineas.size();i++){

                String descLinea =  misLineas.get(i).getDescLinea();
                int codLinea = misLineas.get(i).getCodLinea();

                listaSimple.add(new Simple(codLinea, descLinea));

            }

            // Dismissed before the adapter is bound, so the dialog covers the whole load.
            dialog.dismiss();
            initRecyclerView();

        }
    }

    /**
     * Loads the horarios for the company email with a blocking progress dialog. Each horario
     * becomes a Simple holding its code and description.
     */
    public class Recuperarhorario extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        List<Horario> misHorarios = new ArrayList<Horario>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ListaServerActivity.this, "",
                    "Cargando...  Por favor espere.....", true);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The linea argument is fixed at 45, so the result does not depend on any choice made
            // in this activity.
            misHorarios = ServicioWebSoap.SWRecuperarHorariosPorEmpresaYlinea(Email, 45, "<WS_PASSWORD>","<WS_PASSWORD_2>");
            for (Horario horario: misHorarios) {
                Log.w("x1x1", ""+ horario.getCodLinea()+" "+horario.getDescHorario());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            for(int i=0;i<misHorarios.size();i++){
                // Each horario contributes its horario code, not its linea code, as the Simple
                // code.
                listaSimple.add(new Simple(misHorarios.get(i).getCodHorario(), misHorarios.get(i).getDescHorario()));
            }

            dialog.dismiss();
            initRecyclerView();

        }
    }


    /**
     * Started for Util.LINEA: fetches the lineas registered for the company email.
     */
    public class RecuperarLineas extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        List<Linea> misLineas = new ArrayList<Linea>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(ListaServerActivity.this, "",
                    "Cargando...  Por favor espere.....", true);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The service call blocks this worker thread; the dialog shown in onPreExecute stays
            // up until onPostExecute.
            misLineas = ServicioWebSoap.SWRecuperarLineasPorEmpresa(Email,"<WS_USER>","<WS_PASSWORD>");
            for (Linea linea: misLineas) {
                Log.w("x2x2", ""+linea.getCodLinea()+" "+linea.getDescLinea());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            // Each linea becomes a Simple of its code and description, in the order the service
            // returned them.
            for(int i=0;i<misLineas.size();i++){

                String  descLinea =  misLineas.get(i).getDescLinea();
                int codLinea = misLineas.get(i).getCodLinea();


                listaSimple.add(new Simple(codLinea, descLinea));

            }

            // Runs after all rows are added, so the adapter is built on the complete list.
            dialog.dismiss();
            initRecyclerView();

        }
    }




}
