/*
 * Lists the bolsas stored in the local database and lets the user pick one, handing the choice
 * back through the "datosapp." shared preferences. onCreate loads the rows and folds consecutive
 * rows with the same bolsa code into one entry whose lineaBandera joins theirs with newlines. It
 * then binds that merged list to the RecyclerView. Tapping an entry saves its code and description
 * under Codigobolsa and nombreBolsa and finishes. Leaving through the toolbar arrow or the back
 * key while Codigobolsa is still 0 writes -1 instead, which DetalleBolsaActivity.onResume reads as
 * a cancelled choice.
 */
package com.lorverio.despacho.escritorio;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.lorverio.despacho.escritorio.db.ControladorDB;
import com.lorverio.despacho.escritorio.modelo.Bolsa;
import com.lorverio.despacho.escritorio.utilesinterface.AdapterRecyclerBolsas;
import com.lorverio.despacho.escritorio.utilesinterface.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BolsaActivity extends AppCompatActivity{

    private Toolbar mToolbar;

    private RecyclerView recyclerView;
    private ControladorDB controladorDB;
    private List<Bolsa> misBolsas = new ArrayList<Bolsa>();
    /**
     * Merged entries shown by the adapter; the click handler indexes this list by adapter
     * position, so it must hold exactly what the adapter was given.
     */
    private List<Bolsa> misBolsasAux = new ArrayList<Bolsa>();
    private Context context;

    private DrawerLayout drawerLayout;
    private SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listado_bolsas);

        ControladorDB.init(this);
        controladorDB = ControladorDB.getInstance();
        context = getApplicationContext();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView2);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerBolsa);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarBolsa);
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
        mToolbar = (Toolbar) findViewById(R.id.toolbarBolsa);
           drawerLayout.setDrawerListener(actionBarDrawerToggle);
        try{
            setSupportActionBar(mToolbar);
            setTitle(getResources().getString(R.string.menu_bolsa));
            mToolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
            mToolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);

            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    pref = getSharedPreferences("datosapp.", MODE_PRIVATE);

                    int valorshare = pref.getInt("Codigobolsa", 0);
                    Log.w("Juuuuu", "valorshare "+ valorshare);

                    // 0 is the getInt default, meaning no bolsa has been stored yet. Writing -1
                    // marks the selection as abandoned, so DetalleBolsaActivity backs out instead
                    // of reopening this screen. With a stored code, the screen simply goes back.
                    if (valorshare == 0) {

                        SharedPreferences.Editor editor = getSharedPreferences("datosapp.", Context.MODE_PRIVATE).edit();
                        editor.putInt("Codigobolsa", -1);
                        editor.commit();
                        finish();
                    }
                    else {
                        onBackPressed();
                    }
                }

            });


        }catch (Exception e){
            e.printStackTrace();
        }


        // A null or empty result skips everything below, leaving the list without an adapter and
        // without the item click listener.
        misBolsas = controladorDB.recuperarBolsas();

        if(misBolsas != null){
            if(misBolsas.size()>0){

                for (Bolsa bolsa:misBolsas ) {
                    Log.w("E", " bolsa "+bolsa.getCodBolsa()+" "+bolsa.getDescBolsa()+" "+ bolsa.getDescZona()+" "+bolsa.getLineaBandera());
                }

                //limpio la lista para que la aya vacia
                misBolsasAux.clear();

                // Each row is compared with the previous raw row, so only adjacent rows sharing a
                // code merge. Example: rows (5, L1), (5, L2), (7, L3) give two entries, 5 with
                // "L1\nL2" and 7 with "L3"; a later (5, L4) after the 7 becomes a third entry.
                for(int i=0;i<misBolsas.size();i++){

                    if(i==0){
                        misBolsasAux.add(misBolsas.get(i));
                    }else{
                        if(misBolsas.get(i).getCodBolsa()== misBolsas.get(i-1).getCodBolsa()){
                            // The first row of a run is the same object in both lists, so
                            // appending here also changes that object as seen through misBolsas.
                            misBolsasAux.get(misBolsasAux.size()-1).setLineaBandera(misBolsasAux.get(misBolsasAux.size()-1).getLineaBandera()+"\n"+misBolsas.get(i).getLineaBandera());
                        }else{
                            misBolsasAux.add(misBolsas.get(i));
                        }
                    }

                }

                if(misBolsasAux != null) {
                    if (misBolsasAux.size()>0){
                        AdapterRecyclerBolsas adapterRecyclerBolsas = new AdapterRecyclerBolsas(misBolsasAux, context);
                        recyclerView.setAdapter(adapterRecyclerBolsas);
                    }
                }

                recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        SharedPreferences.Editor editor = getSharedPreferences("datosapp.", Context.MODE_PRIVATE).edit();
                        // commit writes synchronously before finish, so the screen that returns to
                        // the front reads the new code and name in its onResume.
                        editor.putInt("Codigobolsa", misBolsasAux.get(position).getCodBolsa());
                        editor.putString("nombreBolsa", misBolsasAux.get(position).getDescBolsa());
                        editor.commit();
                        finish();

                    }
                }));


            }
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Same rule as the toolbar arrow: an unset code becomes -1 before finishing. Returning
        // true consumes the key, so the default back handling does not also run.
        if (( keyCode == KeyEvent.KEYCODE_BACK)  )
        {
            pref = getSharedPreferences("datosapp.", MODE_PRIVATE);

            int valorshare = pref.getInt("Codigobolsa", 0);
            Log.w("Juuuuu", "valorshare "+ valorshare);

            if (valorshare == 0) {

                SharedPreferences.Editor editor = getSharedPreferences("datosapp.", Context.MODE_PRIVATE).edit();
                editor.putInt("Codigobolsa", -1);
                editor.commit();
                finish();
            }
            else {
                onBackPressed();
            }

            return(true);
        }

        return super.onKeyDown(keyCode, event);
    }

}
