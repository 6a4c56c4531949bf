/*
 * Checks pieces of the Facebook SDK, the Material color utilities, Guava's graph package and
 * Firebase components against values computed directly in the test. Each test builds its inputs
 * from public entry points (CallbackManager.Factory, Hct and DynamicScheme, GraphBuilder). It then
 * compares what the pieces under test give with the expected values, including the exceptions
 * required for inputs of the wrong type.
 */
package com.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.google.android.material.color.utilities.*;
import com.google.common.collect.ImmutableSet;
import com.google.common.graph.GraphBuilder;
import com.google.common.graph.MutableGraph;
import com.google.common.graph.h;
import com.google.firebase.components.j;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class OutsidePiecesTest {

    @Test
    public void callbackManagerHandsOnItsRequestCode() {
        CallbackManager manager = CallbackManager.Factory.create();
        List<Integer> results = new ArrayList<>();
        ((CallbackManagerImpl) manager).registerCallback(64206, (resultCode, data) -> results.add(resultCode));
        assertTrue(manager.onActivityResult(64206, Activity.RESULT_OK, new Intent()));
        assertEquals(List.of(Activity.RESULT_OK), results);
        // Any other request code must return false and leave the results list untouched.
        assertFalse(manager.onActivityResult(1234, Activity.RESULT_OK, null));
        assertEquals(1, results.size());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void colorFunctionsHandTheirInputOn() {
        MaterialDynamicColors colors = new MaterialDynamicColors();
        Hct blue = Hct.fromInt(0xff1e40c8);
        // The second argument true builds the scheme called dark, from which every expected value
        // below is computed.
        DynamicScheme dark = new DynamicScheme(blue, true);
        // Raw Function keys let objects of different classes share one map, and the LinkedHashMap
        // keeps insertion order, so the checks run and fail in the listed order.
        Map<Function, Object> expected = new LinkedHashMap<>();
        expected.put(new b(blue), DynamicColor.a(blue, dark));
        expected.put(new c2(colors), MaterialDynamicColors.a(colors, dark));
        expected.put(new d0(colors), MaterialDynamicColors.o0(colors, dark));
        expected.put(new f1(colors), MaterialDynamicColors.S1(colors, dark));
        expected.put(new f2(colors), MaterialDynamicColors.f(colors, dark));
        expected.put(new f_2(colors), MaterialDynamicColors.Z1(colors, dark));
        expected.put(new h0(colors), MaterialDynamicColors.X1(colors, dark));
        expected.put(new i(colors), MaterialDynamicColors.C(colors, dark));
        expected.put(new i2(colors), MaterialDynamicColors.y0(colors, dark));
        expected.put(new j2(colors), colors.highestSurface(dark));
        expected.put(new k0(colors), MaterialDynamicColors.m1(colors, dark));
        expected.put(new n1(colors), MaterialDynamicColors.f0(colors, dark));
        expected.put(new p0(colors), MaterialDynamicColors.H0(colors, dark));
        expected.put(new q0(colors), MaterialDynamicColors.y(colors, dark));
        expected.put(new q1(colors), MaterialDynamicColors.x(colors, dark));
        expected.put(new s(colors), MaterialDynamicColors.A1(colors, dark));
        expected.put(new t(colors), MaterialDynamicColors.Q1(colors, dark));
        expected.put(new u0(colors), MaterialDynamicColors.z1(colors, dark));
        expected.put(new u1(colors), MaterialDynamicColors.e1(colors, dark));
        expected.put(new w_2(colors), MaterialDynamicColors.L1(colors, dark));
        expected.put(new x1(colors), MaterialDynamicColors.J(colors, dark));
        expected.put(new y1(colors), MaterialDynamicColors.q1(colors, dark));
        expected.put(new z_2(colors), MaterialDynamicColors.g1(colors, dark));
        for (Map.Entry<Function, Object> entry : expected.entrySet()) {
            // The simple class name is the failure message, so a mismatch names the function
            // object that broke.
            assertEquals(entry.getKey().getClass().getSimpleName(), entry.getValue(), entry.getKey().apply(dark));
            try {
                // Passing an Hct where a scheme is required must throw ClassCastException.
                // Returning normally reaches fail, whose AssertionError the catch does not take.
                entry.getKey().apply(blue);
                fail(entry.getKey().getClass().getSimpleName() + " took an Hct");
            } catch (ClassCastException expectedFailure) {
                // the input must be a scheme
            }
        }

        TemperatureCache cache = new TemperatureCache(blue);
        Hct red = Hct.fromInt(0xffc81e1e);
        assertEquals(TemperatureCache.a(cache, red), new k2(cache).apply(red));
        try {
            // The reverse holds here: a scheme in place of an Hct must be rejected with
            // ClassCastException.
            new k2(cache).apply(dark);
            fail("k2 took a scheme");
        } catch (ClassCastException expectedFailure) {
            // the input must be an Hct
        }

        Function toneOfScheme = new d0(colors);
        Function describe = value -> "tone " + value;
        assertEquals("tone " + MaterialDynamicColors.o0(colors, dark),
                ((Function) new d0(colors).andThen(describe)).apply(dark));
        Function pickScheme = isDark -> new DynamicScheme(blue, (Boolean) isDark);
        assertEquals(MaterialDynamicColors.o0(colors, new DynamicScheme(blue, false)),
                ((Function) toneOfScheme.compose(pickScheme)).apply(false));
    }

    @Test
    public void graphHelperGivesNeighbours() {
        MutableGraph<String> graph = GraphBuilder.directed().build();
        // issue gets one node on each side, magazine before it and article after it, so each
        // expected set holds exactly one node.
        graph.putEdge("issue", "article");
        graph.putEdge("magazine", "issue");
        assertEquals(ImmutableSet.of("magazine"), ImmutableSet.copyOf(h.a(graph, "issue")));
        assertEquals(ImmutableSet.of("article"), ImmutableSet.copyOf(h.b(graph, "issue")));
    }

    @Test
    public void providerGivesAnEmptySet() {
        assertEquals(ImmutableSet.of(), new j().get());
    }
}
