// Stand-in for the ExoPlayer fork (com.rentalio.exoplayer3, ExoPlayer 2.x API), which no registry serves.
// Only the members the Dralanix reader calls. Sound output is a device: the player keeps its state
// (media, tracks, position, duration, play/pause, speed, listeners) and plays nothing.
package com.rentalio.exoplayer3.trackselection;

import com.rentalio.exoplayer3.source.TrackGroupArray;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DefaultTrackSelector extends MappingTrackSelector {
    private Parameters parameters = new Parameters(new HashMap<>(), new HashSet<>());

    /**
     * The factory is ignored here; in ExoPlayer it creates the adaptive selections made for each
     * renderer.
     */
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }

    public Parameters getParameters() {
        return parameters;
    }

    public ParametersBuilder buildUponParameters() {
        return parameters.buildUpon();
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public void setParameters(ParametersBuilder parametersBuilder) {
        setParameters(parametersBuilder.build());
    }

    /** The chosen group and tracks of one renderer. */
    public static final class SelectionOverride {
        public final int groupIndex;
        public final int[] tracks;

        public SelectionOverride(int groupIndex, int... tracks) {
            this.groupIndex = groupIndex;
            this.tracks = Arrays.copyOf(tracks, tracks.length);
        }
    }

    public static final class Parameters {
        private final Map<Integer, SelectionOverride> overrides;
        private final Set<Integer> disabledRenderers;

        Parameters(Map<Integer, SelectionOverride> overrides, Set<Integer> disabledRenderers) {
            this.overrides = overrides;
            this.disabledRenderers = disabledRenderers;
        }

        public ParametersBuilder buildUpon() {
            return new ParametersBuilder(new HashMap<>(overrides), new HashSet<>(disabledRenderers));
        }

        public SelectionOverride getSelectionOverride(int rendererIndex) {
            return overrides.get(rendererIndex);
        }

        public boolean getRendererDisabled(int rendererIndex) {
            return disabledRenderers.contains(rendererIndex);
        }
    }

    public static final class ParametersBuilder {
        private final Map<Integer, SelectionOverride> overrides;
        private final Set<Integer> disabledRenderers;

        ParametersBuilder(Map<Integer, SelectionOverride> overrides, Set<Integer> disabledRenderers) {
            this.overrides = overrides;
            this.disabledRenderers = disabledRenderers;
        }

        public ParametersBuilder clearSelectionOverrides(int rendererIndex) {
            overrides.remove(rendererIndex);
            return this;
        }

        public ParametersBuilder setRendererDisabled(int rendererIndex, boolean disabled) {
            if (disabled) disabledRenderers.add(rendererIndex);
            else disabledRenderers.remove(rendererIndex);
            return this;
        }

        /**
         * The groups argument is ignored and one override is kept per renderer, unlike ExoPlayer,
         * which keys overrides by renderer and track groups so an override applies only while the
         * renderer has those groups.
         */
        public ParametersBuilder setSelectionOverride(int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
            overrides.put(rendererIndex, override);
            return this;
        }

        public Parameters build() {
            return new Parameters(new HashMap<>(overrides), new HashSet<>(disabledRenderers));
        }
    }
}
