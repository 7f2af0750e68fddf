/*
 * Stand-in for the game engine, which is not to be had: a plain example that does the engine's part.
 * It starts a game with the beings whose class names stand on its command line, one each, on a field
 * that wraps at its edges, with some cells of energy that regrows by their growth rate. Each turn
 * every living being acts, and living costs it energy; a being out of energy dies. At the end it
 * prints, per being's name, how many live, were born and died.
 */
package universum;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import universum.bi.Being;
import universum.bi.BeingInterface;
import universum.bi.BeingParams;
import universum.bi.Constants;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.Location;
import universum.bi.PointInfo;
import universum.bi.UserGameInfo;

public class Game implements BeingInterface {
    static final int TURNS = 400;
    static final float LIVING_COST = 0.2f;
    static final float MAX_CELL_ENERGY = 20;
    static final float ATTACK_STRENGTH = 2;

    private static class Entity {
        final Being being;
        final int id;
        final BeingParams params;
        float energy;
        int x;
        int y;

        Entity(Being being, int id, BeingParams params, float energy, int x, int y) {
            this.being = being;
            this.id = id;
            this.params = params;
            this.energy = energy;
            this.x = x;
            this.y = y;
        }
    }

    private final int width = Constants.getWidth();
    private final int height = Constants.getHeight();
    private final float[][] energy = new float[width][height];
    private final float[][] growthRate = new float[width][height];
    private final Map<Being, Entity> entities = new LinkedHashMap<Being, Entity>();
    /** Per being's name: how many were born and how many died. */
    private final Map<String, int[]> counts = new TreeMap<String, int[]>();
    private int nextId = 1;

    public static void main(String[] args) throws Exception {
        Random random = new Random();
        Game game = new Game();
        for (int x = 0; x < game.width; x++) {
            for (int y = 0; y < game.height; y++) {
                if (random.nextInt(6) == 0) {
                    float growth = 0.2f + 1.3f * random.nextFloat();
                    game.setCell(x, y, 10 * growth, growth);
                }
            }
        }
        for (String name : args) {
            Being being = (Being) Class.forName(name).getDeclaredConstructor().newInstance();
            being.reinit(new UserGameInfo());
            game.add(being, random.nextInt(game.width), random.nextInt(game.height), being.getParams().mass() / 2);
        }
        int turn = 0;
        while (turn < TURNS && !game.entities.isEmpty()) {
            game.turn();
            turn++;
        }
        System.out.println("Game over after " + turn + " turns");
        for (String name : game.counts.keySet()) {
            System.out.println(name + ": " + game.alive(name) + " alive, " + game.born(name) + " born, "
                    + game.died(name) + " died");
        }
    }

    public void setCell(int x, int y, float energy, float growthRate) {
        this.energy[x][y] = energy;
        this.growthRate[x][y] = growthRate;
    }

    public void add(Being being, int x, int y, float energy) {
        add(being, being.getParams(), x, y, energy);
    }

    private Entity add(Being being, BeingParams params, int x, int y, float energy) {
        Entity entity = new Entity(being, nextId++, params, energy, x, y);
        entities.put(being, entity);
        counts.putIfAbsent(being.getName(), new int[2]);
        return entity;
    }

    public int alive(String name) {
        int result = 0;
        for (Entity entity : entities.values()) {
            if (entity.being.getName().equals(name)) {
                result++;
            }
        }
        return result;
    }

    public int born(String name) {
        return counts.get(name)[0];
    }

    public int died(String name) {
        return counts.get(name)[1];
    }

    /**
     * Every being alive at its start acts once; then the cells regrow.
     */
    public void turn() throws ReflectiveOperationException {
        for (Entity entity : new ArrayList<Entity>(entities.values())) {
            if (entities.containsKey(entity.being)) {
                perform(entity, entity.being.makeTurn(this));
                entity.energy -= LIVING_COST;
                dieIfExhausted(entity);
            }
        }
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                energy[x][y] = Math.min(MAX_CELL_ENERGY, energy[x][y] + growthRate[x][y]);
            }
        }
    }

    /**
     * A null event is no action this turn.
     */
    private void perform(Entity entity, Event event) throws ReflectiveOperationException {
        if (event == null) {
            return;
        }
        switch (event.kind()) {
            case ACTION_MOVE_TO:
                Location to = (Location) event.param();
                if (getReachableLocations(entity.being).contains(to)) {
                    entity.x = to.getX();
                    entity.y = to.getY();
                }
                break;
            case ACTION_EAT:
                float eaten = Math.min(((Number) event.param()).floatValue(), energy[entity.x][entity.y]);
                eaten = Math.min(eaten, entity.params.mass() - entity.energy);
                if (eaten > 0) {
                    energy[entity.x][entity.y] -= eaten;
                    entity.energy += eaten;
                }
                break;
            case ACTION_BORN:
                Being child = entity.being.getClass().getDeclaredConstructor().newInstance();
                entity.energy /= 2;
                add(child, (BeingParams) event.param(), entity.x, entity.y, entity.energy);
                counts.get(child.getName())[0]++;
                child.processEvent(this, new Event(EventKind.BEING_BORN, entity.id));
                break;
            case ACTION_ATTACK:
                Entity target = byId((Integer) event.param());
                if (target != null && target != entity && target.x == entity.x && target.y == entity.y) {
                    float taken = Math.min(ATTACK_STRENGTH, target.energy);
                    target.energy -= taken;
                    entity.energy = Math.min(entity.params.mass(), entity.energy + taken);
                    target.being.processEvent(this, new Event(EventKind.BEING_ATTACKED, entity.id));
                    dieIfExhausted(target);
                }
                break;
            default:
                break;
        }
    }

    private void dieIfExhausted(Entity entity) {
        if (entity.energy <= 0 && entities.remove(entity.being) != null) {
            counts.get(entity.being.getName())[1]++;
            entity.being.processEvent(this, new Event(EventKind.BEING_DEAD, null));
        }
    }

    private Entity byId(int id) {
        for (Entity entity : entities.values()) {
            if (entity.id == id) {
                return entity;
            }
        }
        return null;
    }

    private PointInfo pointInfo(int x, int y) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Entity entity : entities.values()) {
            if (entity.x == x && entity.y == y) {
                ids.add(entity.id);
            }
        }
        return new PointInfo(new Location(x, y), ids.toArray(new Integer[0]), energy[x][y], growthRate[x][y]);
    }

    @Override
    public int getId(Being being) {
        return entities.get(being).id;
    }

    @Override
    public String getOwner(Being being, int id) {
        Entity entity = byId(id);
        return entity == null ? null : entity.being.getOwnerName();
    }

    @Override
    public Location getLocation(Being being) {
        Entity entity = entities.get(being);
        return new Location(entity.x, entity.y);
    }

    @Override
    public float getEnergy(Being being) {
        return entities.get(being).energy;
    }

    /**
     * The cells within the being's speed, its own among them, so the list is never empty.
     */
    @Override
    public List<Location> getReachableLocations(Being being) {
        Entity entity = entities.get(being);
        float speed = entity.params.speed();
        List<Location> result = new ArrayList<Location>();
        for (int dx = -(int) speed; dx <= speed; dx++) {
            for (int dy = -(int) speed; dy <= speed; dy++) {
                if (dx * dx + dy * dy <= speed * speed) {
                    result.add(new Location(Math.floorMod(entity.x + dx, width), Math.floorMod(entity.y + dy, height)));
                }
            }
        }
        return result;
    }

    @Override
    public PointInfo getPointInfo(Being being) {
        Entity entity = entities.get(being);
        return pointInfo(entity.x, entity.y);
    }

    @Override
    public List<PointInfo> getNeighbourInfo(Being being) {
        Entity entity = entities.get(being);
        List<PointInfo> result = new ArrayList<PointInfo>();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                if (dx != 0 || dy != 0) {
                    result.add(pointInfo(Math.floorMod(entity.x + dx, width), Math.floorMod(entity.y + dy, height)));
                }
            }
        }
        return result;
    }
}
