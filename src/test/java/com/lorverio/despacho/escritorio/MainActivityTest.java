package com.lorverio.despacho.escritorio;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends PruebaBase {

    @Test
    public void arrancaConLaListaVaciaYPideRegistro() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Despacho Escritorio", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.recyclerViewMain)).getAdapter().getItemCount());

        main.findViewById(R.id.fabButton).performClick();
        assertEquals("Por favor registrarse", ShadowToast.getTextOfLatestToast());
    }
}
